/*
 * Builds one row of the package list: a background sprite, name and description labels, two
 * dividers, a detail label followed by an icon, and an install button. PackageListLayer creates
 * one item per PackageInfo and keeps that PackageInfo in the row, so the row can fetch its icon
 * later and open its download link. The constructor lays every child out from the background's
 * content size and GameManager.defaultScale, so the background must be created first. The
 * selection callbacks tint the background and restore it to white.
 */
package app.download;

import big.data.model.game.entity.PackageInfo;

import big.game.group.GameManager;
import big.game.group.NetworkUtil;
import big.game.group.StringResources;

import codec.StringDecoder;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;

import org.cocos2d.types.CGPoint;

import ui.selector.ListEntry;
import ui.selector.MenuButton;
import ui.selector.RichTextLabel;
import org.cocos2d.types.ccColor3B;

public class PackageListItem extends ListEntry {
  /**
   * Stays null until onAppear finds the image in ImageCache; while it is still null, each later
   * onAppear tries again.
   */
  private CCSprite icon = null;
  /**
   * The PackageInfo shown by this row; getItem returns it, and onAppear and onDownloadClick read
   * its iconUrl and downloadUrl.
   */
  private PackageInfo listedPackage;
  private CCSprite background;

  /**
   * Builds no children; only the PackageInfo constructor creates the background and the layout.
   */
  public PackageListItem() {

  }

  public PackageListItem(PackageInfo info) {
    listedPackage = info;
    background = CCSprite.sprite(StringDecoder.getInstance().decode(
        "Fw4ESRUEAEMOAkMeBQoaQAgDSgEZCwxMEQcE"));
    // Anchor (0,0) at the origin puts the background's lower-left corner at the item's corner, so
    // every later position is an offset from that corner.
    background.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    background.setPosition(CGPoint.ccp(0.0F, 0.0F));
    addChild(background);

    CCLabel nameLabel = CCLabel.makeLabel(info.name, StringDecoder
        .getInstance().decode("Ih0ETxhEJwEAASM5"),
        14F);
    nameLabel.setAnchorPoint(0.0F, 0.0F);
    // The name starts 120 scaled units from the left and 20 below the scaled top; with height 80
    // and scale 1.0 it lands at (120, 60).
    nameLabel.setPosition(120F * GameManager.defaultScale, background
        .getContentSize().height
        * GameManager.defaultScale - 20F);
    nameLabel.setColor(ccColor3B.ccc3(0, 255, 255));
    addChild(nameLabel);

    RichTextLabel descriptionLabel = new RichTextLabel(StringDecoder.getInstance()
        .decode("Ih0ETxgkMQ=="), ccColor3B.ccc3(255, 255, 255), 10,
        (background.getContentSize().width / 2.0F), 1000F, 20);
    // Anchor (0,1) hangs the description from its top-left corner, so text grows downward from 15
    // below the scaled top, in a box half the background's width.
    descriptionLabel.setAnchorPoint(0F, 1F);
    descriptionLabel.setPosition(120F * GameManager.defaultScale, background
        .getContentSize().height
        * GameManager.defaultScale - 15F);
    descriptionLabel.setEmoParse(true);
    descriptionLabel.setText(info.description);
    descriptionLabel.setMargin(0, 0);
    addChild(descriptionLabel);

    CCSprite divider = CCSprite.sprite(StringDecoder.getInstance().decode(
        "Fw4ESRUESAIFCwtDAAsKCxkISkoRAA8="));
    divider.setAnchorPoint(0.0F, 0.0F);
    // The first divider closes the description column: description x plus half the scaled width,
    // for example 120 + 400/2 = 320 when the width is 400 and the scale is 1.
    divider.setPosition(descriptionLabel.getPosition().x
        + (background.getContentSize().width / 2.0F) * GameManager.defaultScale,
        0.0F);
    addChild(divider);

    CCLabel detailLabel = CCLabel.makeLabel(info.detail, StringDecoder
        .getInstance().decode("Ih0ETxhEJwEAASM5"),
        14F);
    detailLabel.setAnchorPoint(0.0F, 0.0F);
    // The detail text starts 10 units right of the first divider and 20 units above the bottom.
    detailLabel.setPosition(divider.getPosition().x + 10F, 20F);
    detailLabel.setColor(ccColor3B.ccc3(255, 255, 255));
    addChild(detailLabel);

    CCSprite detailIcon = CCSprite.sprite(StringDecoder.getInstance().decode(
        "Fw4ESRUEAEMUEE4ECgoAHU8EQAAEFg0GTxkNCA=="));
    detailIcon.setAnchorPoint(0.0F, 0.0F);
    // The icon is placed 10 units past the label's scaled right end, so it follows the detail text
    // whatever its length.
    detailIcon.setPosition((detailLabel.getPosition().x + detailLabel.getContentSize().width
        * GameManager.defaultScale) + 10F, 20F);
    addChild(detailIcon);

    CCSprite secondDivider = CCSprite.sprite(StringDecoder.getInstance().decode(
        "Fw4ESRUESAIFCwtDAAsKCxkISkoRAA8="));
    secondDivider.setAnchorPoint(0.0F, 0.0F);
    // The second divider sits one fifth of the scaled width past the first one; in the example
    // above that is 320 + 80 = 400.
    secondDivider.setPosition(divider.getPosition().x
        + (background.getContentSize().width / 5F) * GameManager.defaultScale, 0.0F);
    addChild(secondDivider);

    MenuButton installButton = new MenuButton(StringDecoder.getInstance().decode(
        "Fw4ESRUEAEMOEBoZBgtABw8JSxwECkYSDw4="), 2);
    installButton.setTouchSwallow(true);
    installButton.setTitle(StringResources.installText, StringDecoder.getInstance().decode(
        "Ih0ETxgkMQ=="), 12, ccColor3B.ccc3(255, 255, 255));
    installButton.setClickTarget(this, StringDecoder.getInstance().decode("DAEpQQMHCQENAS0BAAYF"));
    installButton.setAnchorPoint(0.0F, 0.0F);
    // The button sits 80 units left of the background's scaled right edge, with this item as its
    // click target.
    installButton.setPosition((background.getContentSize().width * GameManager.defaultScale) - 80F, 15F);
    addChild(installButton);

    // The item reports the background's unscaled size as its own.
    setContentSize(background.getContentSize());
  }

  public PackageInfo getItem() {
    return listedPackage;
  }

  @Override
  public void onAppear() {
    // the icon is added lazily, once the image cache can provide it
    if (icon == null) {
      icon = ImageCache.getInstance().getImage(listedPackage.iconUrl);
      if (icon != null) {
        icon.setAnchorPoint(0.0F, 0.0F);
        icon.setPosition(3F, 3F);
        addChild(icon);
      }
    }
  }

  @Override
  public void onBeginSelect() {
    super.onBeginSelect();
    // A selected row is tinted (255,55,255); onEndSelect and resetState set it back to white.
    background.setColor(ccColor3B.ccc3(255, 55, 255));
  }

  public void onDownloadClick(Object obj) {

    // Opens the link whether or not the package is installed; the row itself is dropped only
    // through PackageListLayer.removePackage.
    NetworkUtil.goLink(listedPackage.downloadUrl);
  }

  @Override
  public void onEndSelect() {
    super.onEndSelect();
    background.setColor(ccColor3B.ccc3(255, 255, 255));
  }

  @Override
  public void resetState() {
    super.resetState();
    background.setColor(ccColor3B.ccc3(255, 255, 255));
  }
}
