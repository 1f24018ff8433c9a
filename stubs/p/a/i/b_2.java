// Stand-in for cocos2d-android's org.cocos2d.opengl.CCGLSurfaceView (a plain view: nothing is rendered; touches go to the touch dispatcher).
package p.a.i;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class b_2 extends View {
    public b_2(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return p.a.c.d_2.sharedDispatcher().onTouchEvent(event);
    }
}
