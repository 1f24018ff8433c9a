// Stand-in for cocos2d-android's org.cocos2d.actions.instant.CCShow.
package p.a.a.c;

public class f_2 extends p.a.a.a.a_2 {
    private f_2() {
        super(0);
    }

    public static f_2 action_2() {
        return new f_2();
    }

    @Override
    public void update(float t) {
        target.setVisible(true);
    }
}
