package app.sharing;

import big.game.group.GameManager;
import big.game.group.StringResources;

import codec.StringDecoder;

import p.a.h.d_2;
import p.a.h.j_2;

import p.a.m.c_2;

import ui.selector.ListEntry;
import ui.selector.MenuButton;

/**
 * One row in the rewards list, showing name, description, amount and a claim state. Selection
 * tints the background and a claim button sends the reward id.
 */
public class RewardItem2 extends ListEntry {
  private j_2 background;
  public int rewardId;

  public RewardItem2() {
  }

  /**
   * The state value picks the right-hand area: 0 shows the claimed text in white, 2 shows the
   * locked text in cyan, and any other value hides the text and shows the claim button.
   */
  public RewardItem2(int id, String name, String description, String amount, int state) {
    rewardId = id;

    background = j_2.sprite(StringDecoder.getInstance().decode("Fw4ESRUEAEMOAkMeBQoaQAgDSgEZCwxMEQcE"));
    background.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
    background.setPosition(c_2.ccp(0.0F, 0.0F));
    addChild(background);
    
    j_2 sprite = j_2.sprite(StringDecoder.getInstance().decode("GxoLXBEMSAcPCgAeWVVAHg8K"));
    sprite.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
    sprite.setPosition(c_2.ccp(5F, 8F));
    addChild(sprite);
    
    d_2 label = d_2.makeLabel(name, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 14F);
    label.setAnchorPoint(0.0F, 0.0F);
    // The label x scales with the default scale, but the 20-point drop from the background top
    // does not, so the gap stays fixed on every screen.
    label.setPosition(120F * GameManager.defaultScale, background.getContentSize().b * GameManager.defaultScale - 20F);
    label.setColor(p.a.m.j_2.ccc3(0, 255, 255));
    addChild(label);
    
    d_2 label1 = d_2.makeLabel(description, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 12F);
    label1.setAnchorPoint(0.0F, 1.0F);
    label1.setPosition(120F * GameManager.defaultScale, background.getContentSize().b * GameManager.defaultScale - 30F);
    label1.setColor(p.a.m.j_2.ccc3(255, 255, 255));
    addChild(label1);
    
    j_2 sprite1 = j_2.sprite(StringDecoder.getInstance().decode("Fw4ESRUESAIFCwtDAAsKCxkISkoRAA8="));
    sprite1.setAnchorPoint(0.0F, 0.0F);
    // This divider sits half a background width (scaled) to the right of the name label, so the
    // amount column begins in the row's middle.
    sprite1.setPosition(label.getPosition().a + (background.getContentSize().a / 2.0F) * GameManager.defaultScale,
        0.0F);
    addChild(sprite1);
    
    d_2 label2 = d_2.makeLabel(amount, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 14F);
    label2.setAnchorPoint(0.0F, 0.0F);
    // The amount label starts 10 points after the first divider, and the next icon is placed from
    // this label's measured width.
    label2.setPosition(sprite1.getPosition().a + 10F, 20F);
    label2.setColor(p.a.m.j_2.ccc3(255, 255, 255));
    addChild(label2);
    
    j_2 sprite2 = j_2.sprite(StringDecoder.getInstance().decode("Fw4ESRUEAEMUEE4ECgoAHU8EQAAEFg0GTxkNCA=="));
    sprite2.setAnchorPoint(0.0F, 0.0F);
    // Placed 10 points past the amount text's scaled width, so longer amounts push this icon
    // further right.
    sprite2.setPosition((label2.getPosition().a + label2.getContentSize().a * GameManager.defaultScale) + 10F, 20F);
    addChild(sprite2);
    
    j_2 sprite3 = j_2.sprite(StringDecoder.getInstance().decode("Fw4ESRUESAIFCwtDAAsKCxkISkoRAA8="));
    sprite3.setAnchorPoint(0.0F, 0.0F);
    // The second divider is a fifth of the background width (scaled) past the first one, framing
    // the amount column.
    sprite3.setPosition(sprite1.getPosition().a + (background.getContentSize().a / 5F) * GameManager.defaultScale,
        0.0F);
    addChild(sprite3);
    
    // An unrecognised state leaves the title empty, but the label is still built and only hidden
    // below.
    String title =  "";
    if (state == 0) {
      title = StringResources.rewardClaimedText;
    } else if (state == 2) {
      title = StringResources.rewardLockedText;
    } 
    d_2 label3 = d_2.makeLabel(title, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 12F);
    label3.setAnchorPoint(0.5F, 0.0F);
    label3.setPosition((background.getContentSize().a * GameManager.defaultScale) - 50F, 20F);

    if (state == 0) {
      label3.setColor(p.a.m.j_2.ccc3(255, 255, 255));
    } else if (state == 2) {
      label3.setColor(p.a.m.j_2.ccc3(0, 255, 255));
    }
    addChild(label3);
    
    MenuButton menubutton = new MenuButton(StringDecoder.getInstance().decode(
        "Fw4ESRUEAEMOEBoZBgtABw8JSxwECkYSDw4="), 2);
    menubutton.setTouchSwallow(true);
    menubutton.setTitle(StringResources.receiveText, StringDecoder.getInstance().decode(
        "Ih0ETxgkMQ=="), 12, p.a.m.j_2.ccc3(255, 255, 255));
    // The click target is named by a decoded string, so it has to match the handler method's name,
    // or taps do nothing.
    menubutton.setClickTarget(this, StringDecoder.getInstance().decode("DAE/SwMIFwovCQcOAg=="));
    menubutton.setAnchorPoint(0.0F, 0.0F);
    menubutton.setPosition((background.getContentSize().a * GameManager.defaultScale) - 78F, 15F);
    addChild(menubutton);

    // states 0 and 2 show a status text, any other state shows the claim button
    if (state == 0 || state == 2) {
      label3.setVisible(true);
      menubutton.setVisible(false);
    } else {
      label3.setVisible(false);
      menubutton.setVisible(true);
    }
    // The row takes the unscaled background size, even though children are placed using scaled
    // coordinates.
    setContentSize(background.getContentSize());
  }

  @Override
  public void cancelMove() {
    background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
  }
  
  @Override
  public void onBeginSelect() {
    super.onBeginSelect();
    // The background is tinted while pressed and restored to white when selection ends, is
    // cancelled or is reset.
    background.setColor(p.a.m.j_2.ccc3(255, 55, 255));
  }

  @Override
  public void onEndSelect() {
    super.onEndSelect();
    background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
  }
  
  public void onRewardClick(Object sender) {
    // Request 2058 sends this row's reward id. The response is handled elsewhere, so the row does
    // not change state here.
    GameManager.c_request(null, 2058, true,
        new Object[] { Integer.valueOf(rewardId) });
  }

  @Override
  public void resetState() {
    background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
  }
}
