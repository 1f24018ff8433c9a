package big.game.group;

import codec.StringDecoder;
import ui.selector.ListEntry;

public class ListEntryNode extends ListEntry {
    private p.a.h.j_2 background;
    
	public ListEntryNode(int idx, int gameId, String userName, int level) {
		this.index = idx;
		this.id = gameId;
		this.name = userName;
		this.size = level;
		
        background = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("EBsZcR0dAAMzBwlDGQsJ"));
		// The texture holds two stacked rows of equal height. The row used depends on idx % 2, so
		// neighbouring entries alternate. For a texture 40 high, idx 3 gives a y offset of 20 and
		// a height of 20.
		background.setTextureRect( p.a.m.d_2.make(0,(idx%2) * background.getContentSize().b/2,GameManager.defaultOne*183,background.getContentSize().b/2));
		background.setAnchorPoint(p.a.m.c_2.ccp(0.0F, 0.0F));
		background.setPosition(p.a.m.c_2.ccp(0,0));
		addChild(background);
		setContentSize(background.getContentSize());

		p.a.h.d_2 label = p.a.h.d_2.makeLabel(userName, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		// The entry whose id matches the current selection gets a red name.
		if(GameManager.selectedIndex == id) {
			label.setColor(p.a.m.j_2.ccc3(255,0,0));
		} else {
			label.setColor(p.a.m.j_2.ccc3(255,255,255));
		}
		
		label.setAnchorPoint(p.a.m.c_2.ccp(0.0F, 0.0F));
		// The name is centred vertically at (row height - label height) / 2, both scaled.
		label.setPosition(p.a.m.c_2.ccp(3,((GameManager.defaultScale*getContentSize().b)-(GameManager.defaultScale*label.getContentSize().b))/2));
		addChild(label);
		
		p.a.h.d_2 levelLabel = p.a.h.d_2.makeLabel((new StringBuilder()).append(level).append("").toString(), StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 15);
		levelLabel.setColor(p.a.m.j_2.ccc3(255,255,0));
		levelLabel.setAnchorPoint(p.a.m.c_2.ccp(1.0F, 0.0F));
		// The level is right-aligned 4 units from the right edge, on the same line as the name.
		levelLabel.setPosition(p.a.m.c_2.ccp((GameManager.defaultScale*getContentSize().a)-4,((GameManager.defaultScale*getContentSize().b)-(GameManager.defaultScale*label.getContentSize().b))/2));
		addChild(levelLabel);
    }
    
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    @Override
    public void onBeginSelect()
    {
    	background.setColor(p.a.m.j_2.ccc3(255,0,0));
        super.onBeginSelect();
    }

    @Override
    public void onEndSelect()
    {
    	background.setColor(p.a.m.j_2.ccc3(255,255,255));
        super.onEndSelect();
    }

    @Override
    public void resetState()
    {
    	// Unlike the select hooks, this does not call super.
    	background.setColor(p.a.m.j_2.ccc3(255,255,255));
    }

    public int index;
    public String name;
    public int size;
    public int id;
}
