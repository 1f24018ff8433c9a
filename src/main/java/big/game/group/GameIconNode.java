/*
 * Builds a selectable list entry for one game: an icon sprite whose file name is built from the
 * game id, with the game's title shown below it. getId returns the stored id. Selection tints the
 * icon green, and ending or resetting a selection turns it white again.
 */
package big.game.group;

import app.board.BoardScreen;
import codec.StringDecoder;
import ui.selector.ListEntry;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameIconNode extends ListEntry {

    public GameIconNode(int id) {
        gameId = id;
        // The texture name is "ig", then the id, then a fixed suffix; for example, id 5 gives
        // "ig5" followed by that suffix.
        icon = CCSprite.sprite("ig" + gameId + StringDecoder.getInstance().decode("TR8DSQ=="));
        icon.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        icon.setPosition(CGPoint.ccp(0,0.0F));
        addChild(icon);
      
        CCLabel label = CCLabel.makeLabel(BoardScreen.getGameTitleAgg(id), StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 12);
        label.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
        // A y of -15 places the title below the icon's bottom edge, outside the node's content
        // size.
        label.setPosition(CGPoint.ccp((GameManager.defaultScale*icon.getContentSize().width)/2, -15));
        label.setColor(ccColor3B.ccc3(255, 255, 255));
        addChild(label);
    
       // The content size covers only the icon, so the title hanging below it is not counted.
       setContentSize(CGSize.make(icon.getContentSize().width, icon.getContentSize().height));
    }

    public int getId() {
        return gameId;
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        icon.setColor(ccColor3B.ccc3(190,255,190));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();
        icon.setColor(ccColor3B.ccc3(255,255,255));
    }

    @Override
    public void resetState() {
    	// Unlike the begin and end callbacks, this does not call the superclass method.
    	icon.setColor(ccColor3B.ccc3(255,255,255));
    }

    private int gameId;
    private CCSprite icon;
}
