// Stand-in for cocos2d-android's org.cocos2d.types.CGSize (a and b are width and height).
package p.a.m;

public class f_2 {
    public float a;
    public float b;

    public static f_2 make(float w, float h) {
        f_2 s = new f_2();
        s.a = w;
        s.b = h;
        return s;
    }

    public static f_2 zero() {
        return make(0, 0);
    }

    public float getWidth() {
        return a;
    }
}
