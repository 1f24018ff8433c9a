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

/**
 * A list row for a downloadable package, with a lazily loaded icon and a button that opens the
 * download link.
 */
public class PackageListItem extends ListEntry {
  private CCSprite icon = null;
  private PackageInfo pi;
  private CCSprite background;

  public PackageListItem() {

  }

  public PackageListItem(PackageInfo info) {
    pi = info;
    background = CCSprite.sprite(StringDecoder.getInstance().decode(
        "Fw4ESRUEAEMOAkMeBQoaQAgDSgEZCwxMEQcE"));
    background.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    background.setPosition(CGPoint.ccp(0.0F, 0.0F));
    addChild(background);

    CCLabel label = CCLabel.makeLabel(info.name, StringDecoder
        .getInstance().decode("Ih0ETxhEJwEAASM5"),
        14F);
    label.setAnchorPoint(0.0F, 0.0F);
    label.setPosition(120F * GameManager.defaultScale, background
        .getContentSize().height
        * GameManager.defaultScale - 20F);
    label.setColor(ccColor3B.ccc3(0, 255, 255));
    addChild(label);

    RichTextLabel richTextLabel = new RichTextLabel(StringDecoder.getInstance()
        .decode("Ih0ETxgkMQ=="), ccColor3B.ccc3(255, 255, 255), 10,
        (background.getContentSize().width / 2.0F), 1000F, 20);
    richTextLabel.setAnchorPoint(0F, 1F);
    richTextLabel.setPosition(120F * GameManager.defaultScale, background
        .getContentSize().height
        * GameManager.defaultScale - 15F);
    // Emoticon parsing is enabled before the text is set, so the description is parsed with it on.
    richTextLabel.setEmoParse(true);
    richTextLabel.setText(info.description);
    richTextLabel.setMargin(0, 0);
    addChild(richTextLabel);

    CCSprite sprite3 = CCSprite.sprite(StringDecoder.getInstance().decode(
        "Fw4ESRUESAIFCwtDAAsKCxkISkoRAA8="));
    sprite3.setAnchorPoint(0.0F, 0.0F);
    // The divider is placed from the rich text's x plus half the scaled background width, like the
    // reward row's layout.
    sprite3.setPosition(richTextLabel.getPosition().x
        + (background.getContentSize().width / 2.0F) * GameManager.defaultScale,
        0.0F);
    addChild(sprite3);

    CCLabel label2 = CCLabel.makeLabel(info.detail, StringDecoder
        .getInstance().decode("Ih0ETxhEJwEAASM5"),
        14F);
    label2.setAnchorPoint(0.0F, 0.0F);
    label2.setPosition(sprite3.getPosition().x + 10F, 20F);
    label2.setColor(ccColor3B.ccc3(255, 255, 255));
    addChild(label2);

    CCSprite sprite5 = CCSprite.sprite(StringDecoder.getInstance().decode(
        "Fw4ESRUEAEMUEE4ECgoAHU8EQAAEFg0GTxkNCA=="));
    sprite5.setAnchorPoint(0.0F, 0.0F);
    sprite5.setPosition((label2.getPosition().x + label2.getContentSize().width
        * GameManager.defaultScale) + 10F, 20F);
    addChild(sprite5);

    CCSprite sprite6 = CCSprite.sprite(StringDecoder.getInstance().decode(
        "Fw4ESRUESAIFCwtDAAsKCxkISkoRAA8="));
    sprite6.setAnchorPoint(0.0F, 0.0F);
    sprite6.setPosition(sprite3.getPosition().x
        + (background.getContentSize().width / 5F) * GameManager.defaultScale, 0.0F);
    addChild(sprite6);

    MenuButton menubutton = new MenuButton(StringDecoder.getInstance().decode(
        "Fw4ESRUEAEMOEBoZBgtABw8JSxwECkYSDw4="), 2);
    menubutton.setTouchSwallow(true);
    menubutton.setTitle(StringResources.installText, StringDecoder.getInstance().decode(
        "Ih0ETxgkMQ=="), 12, ccColor3B.ccc3(255, 255, 255));
    // The decoded handler name has to match the download click method below, or the button does
    // nothing.
    menubutton.setClickTarget(this, StringDecoder.getInstance().decode("DAEpQQMHCQENAS0BAAYF"));
    menubutton.setAnchorPoint(0.0F, 0.0F);
    menubutton.setPosition((background.getContentSize().width * GameManager.defaultScale) - 80F, 15F);
    addChild(menubutton);

    setContentSize(background.getContentSize());
  }

  public PackageInfo getItem() {
    return pi;
  }

  @Override
  public void onAppear() {
    // the icon is added lazily, once the image cache can provide it
    if (icon == null) {
      icon = ImageCache.getInstance().getImage(pi.iconUrl);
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
    background.setColor(ccColor3B.ccc3(255, 55, 255));
  }

  public void onDownloadClick(Object obj) {

    // Opens the package's download url. Installed packages are removed by the cleaner thread, not
    // here.
    NetworkUtil.goLink(pi.downloadUrl);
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
