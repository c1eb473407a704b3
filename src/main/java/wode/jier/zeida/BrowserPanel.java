/*
 * Builds a full-size vertical panel that holds a centered card with a large title label and a name
 * label, followed by two navigation items. All widgets are created, laid out and styled in onInit,
 * and the public fields then expose them to other code. onDetach does nothing.
 */
package wode.jier.zeida;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;

import app.ui.widget.BasePanel;
import app.ui.widget.ContainerLayout;
import app.ui.widget.NavItem;
import app.ui.widget.TextViewWrapper;

public class BrowserPanel extends BasePanel {

    //声明组件变量
    public ContainerLayout rootLayout;
    /**
     * Stays null until onInit runs, because each public component field is assigned only there.
     */
    public ContainerLayout cardLayout;
    public TextViewWrapper titleLabel;
    public TextViewWrapper nameLabel;
    public NavItem settingsList;
    public NavItem historyList;

    public BrowserPanel(Context context) {
        super(context);
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onInit() {
        //创建全局布局
        setLayout(rootLayout = new ContainerLayout(context));
        //创建卡片
        cardLayout = new ContainerLayout(context);
        //创建文本标签
        titleLabel = new TextViewWrapper(context);
        nameLabel = new TextViewWrapper(context);
        //创建导航按钮
        settingsList = new NavItem(context);
        historyList = new NavItem(context);

        //初始化组件
        rootLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setVertical(true);

        //初始化卡片
        rootLayout.addComponent(cardLayout);
        // The card is centered in the root, with margins of 30 at the top, 30 at the right and 20
        // at the bottom, and no left margin set.
        rootLayout.setAlign(cardLayout,Gravity.CENTER);
        rootLayout.setTop(cardLayout,30);
        rootLayout.setRight(cardLayout,30);
        rootLayout.setBottom(cardLayout,20);

        //初始化标题
        cardLayout.addComponent(titleLabel);
        // The title shows one fixed character at size 50. Its text is aligned to the end edge and
        // fills vertically, with a left inset of 15 and a right margin of 20.
        titleLabel.setText("\u1a10");
        titleLabel.setBold(true);
        titleLabel.setTextSize(50);
        cardLayout.setAlign(titleLabel,Gravity.CENTER);
        titleLabel.setGravity(Gravity.END | Gravity.FILL_VERTICAL);
        cardLayout.setAlignLeft(titleLabel,15);
        cardLayout.setRight(titleLabel,20);
        titleLabel.setTextColor(Color.BLACK);
        titleLabel.setItalic(false);

        //初始化名称
        cardLayout.addComponent(nameLabel);
        nameLabel.setText("羞猫浏览器");
        cardLayout.setAlign(nameLabel,Gravity.CENTER);
        nameLabel.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        nameLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Weight 1.0 lets the name label take the card's leftover space. Its full height and
        // CENTER_VERTICAL gravity keep the text vertically centered beside the title.
        cardLayout.setWeight(nameLabel,1.0);
        nameLabel.setBold(true);
        nameLabel.setItalic(false);
        nameLabel.setTextColor(Color.BLACK);

        //初始化导航按钮
        rootLayout.addComponent(settingsList);
        rootLayout.addComponent(historyList);
        // The history list starts hidden, while the settings list keeps its default visibility.
        historyList.setVisible(false);

    }

}
