package big.game.group;

import app.board.BoardScreen;
import codec.StringDecoder;
import ui.selector.ListEntry;

public class GameIconNode extends ListEntry {

    public GameIconNode(int id) {
        gameId = id;
        // The sprite name is built from the id, so every id needs a matching image.
        icon = p.a.h.j_2.sprite("ig" + gameId + StringDecoder.getInstance().decode("TR8DSQ=="));
        icon.setAnchorPoint(p.a.m.c_2.ccp(0.0F, 0.0F));
        icon.setPosition(p.a.m.c_2.ccp(0,0.0F));
        addChild(icon);
      
        p.a.h.d_2 label = p.a.h.d_2.makeLabel(BoardScreen.getGameTitleAgg(id), StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 12);
        label.setAnchorPoint(p.a.m.c_2.ccp(0.5F, 0.0F));
        // The title is centred under the icon, with its bottom 15 units below the icon's bottom
        // edge.
        label.setPosition(p.a.m.c_2.ccp((GameManager.defaultScale*icon.getContentSize().a)/2, -15));
        label.setColor(p.a.m.j_2.ccc3(255, 255, 255));
        addChild(label);
    
       // The content size comes from the icon alone, so the title below it does not count.
       setContentSize(p.a.m.f_2.make(icon.getContentSize().a, icon.getContentSize().b));
    }

    public int getId() {
        return gameId;
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        icon.setColor(p.a.m.j_2.ccc3(190,255,190));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();
        icon.setColor(p.a.m.j_2.ccc3(255,255,255));
    }

    @Override
    public void resetState() {
    	icon.setColor(p.a.m.j_2.ccc3(255,255,255));
    }

    private int gameId;
    private p.a.h.j_2 icon;
}
