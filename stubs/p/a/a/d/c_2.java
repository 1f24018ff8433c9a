// Stand-in for cocos2d-android's org.cocos2d.actions.interval.CCDelayTime.
package p.a.a.d;

public class c_2 extends p.a.a.a.a_2 {
    private c_2(float duration) {
        super(duration);
    }

    public static c_2 action_3(float duration) {
        return new c_2(duration);
    }

    @Override
    public void update(float t) {
    }
}
