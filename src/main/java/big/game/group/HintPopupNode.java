/*
 * Builds a popup with a title and rich text over a frame sprite sized to fit both, then shows it
 * on the root layer with a 0.3-second scale-up and schedules a selector at a five-second interval.
 * Only one popup stays on screen, because showing a new one first removes any child that carries
 * the shared tag. A touch that ends outside the popup's bounds hides it at once. Hiding scales the
 * popup to zero, then calls a named method on this node and unschedules the same selector that
 * showHintPopup scheduled.
 */
package big.game.group;

import android.view.MotionEvent;
import codec.StringDecoder;
import ui.selector.FrameBuilder;
import ui.selector.RichTextLabel;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class HintPopupNode extends CCLayer 
{
    public HintPopupNode(String title, String text)
    {
        setIsTouchEnabled(true);
        CCLabel titleLabel = CCLabel.makeLabel(title, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 16F);
        titleLabel.setColor(ccColor3B.ccc3(0, 0, 100));
        RichTextLabel label = new RichTextLabel(StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), ccColor3B.ccc3(0, 0, 0), 15, GameManager.defaultOne*200, GameManager.defaultOne*100, 20);
        label.setEmoParse(true);
        label.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        label.setText(text);
        // The width is the wider of the text and the title plus 10 scaled units; the height stacks
        // both plus 20 units. For example, text 150 wide, title 90 wide and defaultOne 1 give a
        // width of 160.
        float popupWidth = Math.max(label.getContentSize().width, titleLabel.getContentSize().width) + GameManager.defaultOne*10F;
        float popupHeight = label.getContentSize().height + titleLabel.getContentSize().height + GameManager.defaultOne*20F;
        CCSprite frameSprite = (new FrameBuilder(StringDecoder.getInstance().decode("CwYDWisZCh5CFQAK"), 30F, 15F, 40F, 12F)).getFinalSprite(CGSize.make(popupWidth, popupHeight));
        frameSprite.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        frameSprite.setPosition(CGPoint.ccp(0.0F, 0.0F));
        addChild(frameSprite);
        setContentSize(frameSprite.getContentSize());
        titleLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        // The title sits 5 units from the left and 5 units below the frame's scaled top edge.
        titleLabel.setPosition(CGPoint.ccp(5F, frameSprite.getContentSize().height*GameManager.defaultScale - titleLabel.getContentSize().height*GameManager.defaultScale - 5F));
        addChild(titleLabel);
        label.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        // The text goes directly under the title's position, with a 2-unit gap.
        label.setPosition(CGPoint.ccp(0.0F, titleLabel.getPosition().y - label.getContentSize().height*GameManager.defaultScale - 2.0F));
        addChild(label);
        // Shared tag so that showing a new popup replaces the previous one
        setTag(16773124);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent motionevent)
    {
        // The screen touch is converted to GL coordinates and then into this node's space, so it
        // can be tested against a rect at the origin the size of the popup.
        CGPoint glPoint = CCDirector.sharedDirector().convertToGL(CGPoint.make(motionevent.getX(), motionevent.getY()));
        CGPoint point = convertToNodeSpace(glPoint);
        CGRect rect = CGRect.make(0.0F, 0.0F, getContentSize().width, getContentSize().height);
        if(!CGRect.containsPoint(rect, point))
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
        runAction(CCSequence.actions(CCScaleTo.action(0.3F, 0.0F), CCCallFunc.action(this, StringDecoder.getInstance().decode("BQYDRwcBLQcIACYEBxE+AREYXg=="))));
        unschedule(StringDecoder.getInstance().decode("CwYJSzwACxo8Ch4YGQ=="));
    }

    @Override
    protected void registerWithTouchDispatcher()
    {
        // Registers with priority 0 and swallowing enabled.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
    }

    public void showHintPopup(CGPoint point)
    {
        setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        float width = GameManager.getWidth();
        float height = GameManager.getHeight();
        // Clamps the position so the scaled popup stays on screen: negative coordinates become 0,
        // and overflow past the right or top edge shifts the popup back. For example, a screen
        // width of 480 and a popup 200 wide at scale 1 move x from 400 to 280. The caller's point
        // object is changed in place.
        if(point.x < 0.0F)
            point.x = 0.0F;
        if(point.y < 0.0F)
            point.y = 0.0F;
        if(point.x + getContentSize().width*GameManager.defaultScale > width)
            point.x = width - getContentSize().width*GameManager.defaultScale;
        if(point.y + getContentSize().height*GameManager.defaultScale > height)
            point.y = height - getContentSize().height*GameManager.defaultScale;
        setPosition(point);
        // The popup starts at scale 0, so the eased action grows it to full size.
        setScale(0.0F);
        CCScaleTo scaleAction = CCScaleTo.action(0.3F, 1.0F);
        // Removes any popup already shown under the shared tag, then adds this one at z-order 97.
        GameManager.rootLayer.removeChildByTag(16773124, true);
        GameManager.rootLayer.addChild(this, 97);
        runAction(CCEaseOut.action(scaleAction, 3.0F));
        schedule(StringDecoder.getInstance().decode("CwYJSzwACxo8Ch4YGQ=="), 5F);
    }
}
