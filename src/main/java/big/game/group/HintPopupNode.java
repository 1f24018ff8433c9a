package big.game.group;

import android.view.MotionEvent;
import codec.StringDecoder;
import ui.selector.FrameBuilder;
import ui.selector.RichTextLabel;

/**
 * Popup with a title and a rich-text body. It closes on a tap outside it, or when the scheduled
 * timeout fires.
 */
public class HintPopupNode extends p.a.f.b_2 
{
    public HintPopupNode(String title, String text)
    {
        setIsTouchEnabled(true);
        p.a.h.d_2 titleLabel = p.a.h.d_2.makeLabel(title, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 16F);
        titleLabel.setColor(p.a.m.j_2.ccc3(0, 0, 100));
        RichTextLabel label = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), p.a.m.j_2.ccc3(0, 0, 0), 15, GameManager.defaultOne*200, GameManager.defaultOne*100, 20);
        label.setEmoParse(true);
        label.setAnchorPoint(p.a.m.c_2.ccp(0.0F, 0.0F));
        label.setText(text);
        // The width is the wider of title and body plus 10 units. The height is both heights plus
        // 20.
        float popupWidth = Math.max(label.getContentSize().a, titleLabel.getContentSize().a) + GameManager.defaultOne*10F;
        float popupHeight = label.getContentSize().b + titleLabel.getContentSize().b + GameManager.defaultOne*20F;
        p.a.h.j_2 sp = (new FrameBuilder(StringDecoder.getInstance().decode("CwYDWisZCh5CFQAK"), 30F, 15F, 40F, 12F)).getFinalSprite(p.a.m.f_2.make(popupWidth, popupHeight));
        sp.setAnchorPoint(p.a.m.c_2.ccp(0.0F, 0.0F));
        sp.setPosition(p.a.m.c_2.ccp(0.0F, 0.0F));
        addChild(sp);
        setContentSize(sp.getContentSize());
        titleLabel.setAnchorPoint(p.a.m.c_2.ccp(0.0F, 0.0F));
        // The title's top sits 5 units below the popup's scaled top edge.
        titleLabel.setPosition(p.a.m.c_2.ccp(5F, sp.getContentSize().b*GameManager.defaultScale - titleLabel.getContentSize().b*GameManager.defaultScale - 5F));
        addChild(titleLabel);
        label.setAnchorPoint(p.a.m.c_2.ccp(0.0F, 0.0F));
        label.setPosition(p.a.m.c_2.ccp(0.0F, titleLabel.getPosition().b - label.getContentSize().b*GameManager.defaultScale - 2.0F));
        addChild(label);
        // Shared tag so that showing a new popup replaces the previous one
        setTag(16773124);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent motionevent)
    {
        // Every touch start is claimed, so ccTouchesEnded always receives the matching end.
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent motionevent)
    {
        p.a.m.c_2 glPoint = p.a.h.c_2.sharedDirector().convertToGL(p.a.m.c_2.make(motionevent.getX(), motionevent.getY()));
        p.a.m.c_2 point = convertToNodeSpace(glPoint);
        p.a.m.d_2 rect = p.a.m.d_2.make(0.0F, 0.0F, getContentSize().a, getContentSize().b);
        // A tap inside the popup leaves it open.
        if(!p.a.m.d_2.containsPoint(rect, point))
        {
            cleanup();
            hideHintPopup(0.0F);
        }
        return true;
    }

    public void finishHideHintPopup()
    {
        removeFromParentAndCleanup(true);
    }

    public void hideHintPopup(float f)
    {
        // Scales to zero over 0.3 s, then removes the popup through the callback. The timeout is
        // unscheduled so it cannot fire a second time.
        runAction(p.a.a.d.l_2.actions(p.a.a.d.k_2.action(0.3F, 0.0F), p.a.a.c.a_2.action(this, StringDecoder.getInstance().decode("BQYDRwcBLQcIACYEBxE+AREYXg=="))));
        unschedule(StringDecoder.getInstance().decode("CwYJSzwACxo8Ch4YGQ=="));
    }

    @Override
    protected void registerWithTouchDispatcher()
    {
        // Registers at priority 0 and swallows touches, so touches stop at the popup instead of
        // reaching nodes beneath it.
        p.a.c.d_2.sharedDispatcher().addTargetedDelegate(this, 0, true);
    }

    public void showHintPopup(p.a.m.c_2 point)
    {
        setAnchorPoint(p.a.m.c_2.ccp(0.0F, 0.0F));
        float width = GameManager.getWidth();
        float height = GameManager.getHeight();
        // Clamps the position so the scaled popup stays on screen. The right and top clamps run
        // last, so a popup larger than the screen ends up at a negative offset.
        if(point.a < 0.0F)
            point.a = 0.0F;
        if(point.b < 0.0F)
            point.b = 0.0F;
        if(point.a + getContentSize().a*GameManager.defaultScale > width)
            point.a = width - getContentSize().a*GameManager.defaultScale;
        if(point.b + getContentSize().b*GameManager.defaultScale > height)
            point.b = height - getContentSize().b*GameManager.defaultScale;
        setPosition(point);
        setScale(0.0F);
        p.a.a.d.k_2 scaleAction = p.a.a.d.k_2.action(0.3F, 1.0F);
        // Any earlier popup with the shared tag is removed before this one is added at z-order 97.
        GameManager.rootLayer.removeChildByTag(16773124, true);
        GameManager.rootLayer.addChild(this, 97);
        // Grows from zero to full size over 0.3 s, eased with rate 3.
        runAction(p.a.a.b.c_2.action_3(scaleAction, 3.0F));
        // The popup hides itself automatically after 5 seconds.
        schedule(StringDecoder.getInstance().decode("CwYJSzwACxo8Ch4YGQ=="), 5F);
    }
}
