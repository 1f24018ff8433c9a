/*
 * Builds one row of a reward list. It shows a background, a fixed icon, a name, a description, two
 * dividers and a progress label with an icon. The right end shows either a status label or a claim
 * button, depending on state. The layout follows the same offsets as PackageListItem, computed
 * from the background's size and GameManager.defaultScale, so the background is created first.
 * onRewardClick sends request 2058 carrying rewardId. The selection callbacks, cancelMove and
 * resetState switch the background between a (255,55,255) tint and white.
 */
package app.sharing;

import big.game.group.GameManager;
import big.game.group.StringResources;

import codec.StringDecoder;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;

import org.cocos2d.types.CGPoint;

import ui.selector.ListEntry;
import ui.selector.MenuButton;
import org.cocos2d.types.ccColor3B;

public class RewardItem2 extends ListEntry {
  private CCSprite background;
  /**
   * Taken from taskId in the constructor; onRewardClick sends it as the only request parameter.
   */
  public int rewardId;

  /**
   * Creates no children, so background is set only by the five-argument constructor.
   */
  public RewardItem2() {
  }

  public RewardItem2(int taskId, String name, String description, String progress, int state) {
    rewardId = taskId;

    background = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4ESRUEAEMOAkMeBQoaQAgDSgEZCwxMEQcE"));
    background.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    background.setPosition(CGPoint.ccp(0.0F, 0.0F));
    addChild(background);
    
    CCSprite icon = CCSprite.sprite(StringDecoder.getInstance().decode("GxoLXBEMSAcPCgAeWVVAHg8K"));
    icon.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    // The icon keeps its own size and sits 5 right of and 8 above the row's lower-left corner.
    icon.setPosition(CGPoint.ccp(5F, 8F));
    addChild(icon);
    
    CCLabel nameLabel = CCLabel.makeLabel(name, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 14F);
    nameLabel.setAnchorPoint(0.0F, 0.0F);
    nameLabel.setPosition(120F * GameManager.defaultScale, background.getContentSize().height * GameManager.defaultScale - 20F);
    nameLabel.setColor(ccColor3B.ccc3(0, 255, 255));
    addChild(nameLabel);
    
    // The description is a single CCLabel anchored at its top-left corner, 30 below the scaled
    // top, so it grows downward under the name.
    CCLabel descriptionLabel = CCLabel.makeLabel(description, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 12F);
    descriptionLabel.setAnchorPoint(0.0F, 1.0F);
    descriptionLabel.setPosition(120F * GameManager.defaultScale, background.getContentSize().height * GameManager.defaultScale - 30F);
    descriptionLabel.setColor(ccColor3B.ccc3(255, 255, 255));
    addChild(descriptionLabel);
    
    CCSprite divider = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4ESRUESAIFCwtDAAsKCxkISkoRAA8="));
    divider.setAnchorPoint(0.0F, 0.0F);
    // Measured from the name's x, which matches the description's x: 120*scale plus half the
    // scaled width, for example 120 + 200 = 320 for width 400 at scale 1.
    divider.setPosition(nameLabel.getPosition().x + (background.getContentSize().width / 2.0F) * GameManager.defaultScale,
        0.0F);
    addChild(divider);
    
    CCLabel progressLabel = CCLabel.makeLabel(progress, StringDecoder.getInstance().decode("Ih0ETxhEJwEAASM5"), 14F);
    progressLabel.setAnchorPoint(0.0F, 0.0F);
    progressLabel.setPosition(divider.getPosition().x + 10F, 20F);
    progressLabel.setColor(ccColor3B.ccc3(255, 255, 255));
    addChild(progressLabel);
    
    CCSprite progressIcon = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4ESRUEAEMUEE4ECgoAHU8EQAAEFg0GTxkNCA=="));
    progressIcon.setAnchorPoint(0.0F, 0.0F);
    // Placed 10 units past the progress text's scaled right end, so the icon follows text of any
    // length.
    progressIcon.setPosition((progressLabel.getPosition().x + progressLabel.getContentSize().width * GameManager.defaultScale) + 10F, 20F);
    addChild(progressIcon);
    
    CCSprite secondDivider = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4ESRUESAIFCwtDAAsKCxkISkoRAA8="));
    secondDivider.setAnchorPoint(0.0F, 0.0F);
    // One fifth of the scaled width past the first divider; 320 + 80 = 400 in the same example.
    secondDivider.setPosition(divider.getPosition().x + (background.getContentSize().width / 5F) * GameManager.defaultScale,
        0.0F);
    addChild(secondDivider);
    
    String title =  "";
    // State 0 takes rewardClaimedText and state 2 takes rewardLockedText; for any other state the
    // title stays empty and the label is hidden below.
    if (state == 0) {
      title = StringResources.rewardClaimedText;
    } else if (state == 2) {
      title = StringResources.rewardLockedText;
    } 
    CCLabel statusLabel = CCLabel.makeLabel(title, StringDecoder.getInstance().decode("Ih0ETxgkMQ=="), 12F);
    statusLabel.setAnchorPoint(0.5F, 0.0F);
    // Anchor x 0.5 centres the status text 50 units left of the scaled right edge, close to the
    // claim button's spot at 78.
    statusLabel.setPosition((background.getContentSize().width * GameManager.defaultScale) - 50F, 20F);

    // State 0 text is white and state 2 text is (0,255,255); for other states the colour is left
    // unset because the label is hidden.
    if (state == 0) {
      statusLabel.setColor(ccColor3B.ccc3(255, 255, 255));
    } else if (state == 2) {
      statusLabel.setColor(ccColor3B.ccc3(0, 255, 255));
    }
    addChild(statusLabel);
    
    MenuButton claimButton = new MenuButton(StringDecoder.getInstance().decode(
        "Fw4ESRUEAEMOEBoZBgtABw8JSxwECkYSDw4="), 2);
    claimButton.setTouchSwallow(true);
    claimButton.setTitle(StringResources.receiveText, StringDecoder.getInstance().decode(
        "Ih0ETxgkMQ=="), 12, ccColor3B.ccc3(255, 255, 255));
    // The row itself is the click target, so a tap reaches a method on this instance.
    claimButton.setClickTarget(this, StringDecoder.getInstance().decode("DAE/SwMIFwovCQcOAg=="));
    claimButton.setAnchorPoint(0.0F, 0.0F);
    claimButton.setPosition((background.getContentSize().width * GameManager.defaultScale) - 78F, 15F);
    addChild(claimButton);

    // states 0 and 2 show a status text, any other state shows the claim button
    if (state == 0 || state == 2) {
      statusLabel.setVisible(true);
      claimButton.setVisible(false);
    } else {
      statusLabel.setVisible(false);
      claimButton.setVisible(true);
    }
    setContentSize(background.getContentSize());
  }

  @Override
  public void cancelMove() {
    // Clears the selection tint when a move is cancelled.
    background.setColor(ccColor3B.ccc3(255, 255, 255));
  }
  
  @Override
  public void onBeginSelect() {
    super.onBeginSelect();
    background.setColor(ccColor3B.ccc3(255, 55, 255));
  }

  @Override
  public void onEndSelect() {
    super.onEndSelect();
    background.setColor(ccColor3B.ccc3(255, 255, 255));
  }
  
  public void onRewardClick(Object sender) {
    // Sends request code 2058 with the reward id boxed as its single parameter; the first and
    // third arguments are passed as null and true.
    GameManager.c_request(null, 2058, true,
        new Object[] { Integer.valueOf(rewardId) });
  }

  @Override
  public void resetState() {
    background.setColor(ccColor3B.ccc3(255, 255, 255));
  }
}
