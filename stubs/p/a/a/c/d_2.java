// Stand-in for cocos2d-android's org.cocos2d.actions.instant.CCHide.
package p.a.a.c;

public class d_2 extends p.a.a.a.a_2 {
    private d_2() {
        super(0);
    }

    public static d_2 action_2() {
        return new d_2();
    }

    @Override
    public void update(float t) {
        target.setVisible(false);
    }
}
