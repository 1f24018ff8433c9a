package app.download;

import big.data.model.game.entity.PackageInfo;

import big.game.group.GameManager;
import big.game.group.NetworkUtil;
import big.game.group.StringResources;

import codec.StringDecoder;

import p.a.h.d_2;
import p.a.h.j_2;

import p.a.m.c_2;

import ui.selector.ListEntry;
import ui.selector.MenuButton;
import ui.selector.RichTextLabel;

/**
 * A list row for a downloadable package, with a lazily loaded icon and a button that opens the
 * download link.
 */
public class PackageListItem extends ListEntry {
  private j_2 icon = null;
  private PackageInfo pi;
  private j_2 background;

  public PackageListItem() {

  }

  public PackageListItem(PackageInfo info) {
    pi = info;
    background = j_2.sprite(StringDecoder.getInstance().decode(
        "Fw4ESRUEAEMOAkMeBQoaQAgDSgEZCwxMEQcE"));
    background.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
    background.setPosition(c_2.ccp(0.0F, 0.0F));
    addChild(background);

    d_2 label = d_2.makeLabel(info.name, StringDecoder
        .getInstance().decode("Ih0ETxhEJwEAASM5"),
        14F);
    label.setAnchorPoint(0.0F, 0.0F);
    label.setPosition(120F * GameManager.defaultScale, background
        .getContentSize().b
        * GameManager.defaultScale - 20F);
    label.setColor(p.a.m.j_2.ccc3(0, 255, 255));
    addChild(label);

    RichTextLabel richTextLabel = new RichTextLabel(StringDecoder.getInstance()
        .decode("Ih0ETxgkMQ=="), p.a.m.j_2.ccc3(255, 255, 255), 10,
        (background.getContentSize().a / 2.0F), 1000F, 20);
    richTextLabel.setAnchorPoint(0F, 1F);
    richTextLabel.setPosition(120F * GameManager.defaultScale, background
        .getContentSize().b
        * GameManager.defaultScale - 15F);
    // Emoticon parsing is enabled before the text is set, so the description is parsed with it on.
    richTextLabel.setEmoParse(true);
    richTextLabel.setText(info.description);
    richTextLabel.setMargin(0, 0);
    addChild(richTextLabel);

    j_2 sprite3 = j_2.sprite(StringDecoder.getInstance().decode(
        "Fw4ESRUESAIFCwtDAAsKCxkISkoRAA8="));
    sprite3.setAnchorPoint(0.0F, 0.0F);
    // The divider is placed from the rich text's x plus half the scaled background width, like the
    // reward row's layout.
    sprite3.setPosition(richTextLabel.getPosition().a
        + (background.getContentSize().a / 2.0F) * GameManager.defaultScale,
        0.0F);
    addChild(sprite3);

    d_2 label2 = d_2.makeLabel(info.detail, StringDecoder
        .getInstance().decode("Ih0ETxhEJwEAASM5"),
        14F);
    label2.setAnchorPoint(0.0F, 0.0F);
    label2.setPosition(sprite3.getPosition().a + 10F, 20F);
    label2.setColor(p.a.m.j_2.ccc3(255, 255, 255));
    addChild(label2);

    j_2 sprite5 = j_2.sprite(StringDecoder.getInstance().decode(
        "Fw4ESRUEAEMUEE4ECgoAHU8EQAAEFg0GTxkNCA=="));
    sprite5.setAnchorPoint(0.0F, 0.0F);
    sprite5.setPosition((label2.getPosition().a + label2.getContentSize().a
        * GameManager.defaultScale) + 10F, 20F);
    addChild(sprite5);

    j_2 sprite6 = j_2.sprite(StringDecoder.getInstance().decode(
        "Fw4ESRUESAIFCwtDAAsKCxkISkoRAA8="));
    sprite6.setAnchorPoint(0.0F, 0.0F);
    sprite6.setPosition(sprite3.getPosition().a
        + (background.getContentSize().a / 5F) * GameManager.defaultScale, 0.0F);
    addChild(sprite6);

    MenuButton menubutton = new MenuButton(StringDecoder.getInstance().decode(
        "Fw4ESRUEAEMOEBoZBgtABw8JSxwECkYSDw4="), 2);
    menubutton.setTouchSwallow(true);
    menubutton.setTitle(StringResources.installText, StringDecoder.getInstance().decode(
        "Ih0ETxgkMQ=="), 12, p.a.m.j_2.ccc3(255, 255, 255));
    // The decoded handler name has to match the download click method below, or the button does
    // nothing.
    menubutton.setClickTarget(this, StringDecoder.getInstance().decode("DAEpQQMHCQENAS0BAAYF"));
    menubutton.setAnchorPoint(0.0F, 0.0F);
    menubutton.setPosition((background.getContentSize().a * GameManager.defaultScale) - 80F, 15F);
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
    background.setColor(p.a.m.j_2.ccc3(255, 55, 255));
  }

  public void onDownloadClick(Object obj) {

    // Opens the package's download url. Installed packages are removed by the cleaner thread, not
    // here.
    NetworkUtil.goLink(pi.downloadUrl);
  }

  @Override
  public void onEndSelect() {
    super.onEndSelect();
    background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
  }

  @Override
  public void resetState() {
    super.resetState();
    background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
  }
}
