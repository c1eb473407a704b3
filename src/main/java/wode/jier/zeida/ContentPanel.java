/*
 * Builds a full-size vertical layout with two single-line labels stacked in it. The content label
 * shows fixed placeholder text, and the footer label gets no text here.
 */
package wode.jier.zeida;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import app.ui.widget.BasePanel;
import app.ui.widget.ContainerLayout;
import app.ui.widget.TextViewWrapper;

/**
 内容面板
 */
public class ContentPanel extends BasePanel{

	//声明组件变量
	public ContainerLayout mainLayout;
	public TextViewWrapper contentLabel;
	public TextViewWrapper footerLabel;

	public ContentPanel(Context context) {
		super(context);
	}

	@Override
	public void onInit() {

		//创建全局布局
        setLayout(mainLayout = new ContainerLayout(context));
		//创建文本标签
        contentLabel = new TextViewWrapper(context);
		footerLabel = new TextViewWrapper(context);

		//初始化组件
        mainLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setVertical(true);

		// The content label spans the full width, with margins of left 30, top 50 and right 0. Its
		// text is opaque dark grey ARGB at size 16.
		mainLayout.addComponent(contentLabel);
		contentLabel.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		contentLabel.setText("内容");
		contentLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		contentLabel.setTextSize(16);
        mainLayout.setLeft(contentLabel,30);
        mainLayout.setTop(contentLabel,50);
        mainLayout.setRight(contentLabel,0);
		contentLabel.setTextColor(0xff474646);
		contentLabel.setSingleLine(true);

		// With no text set, the footer shows nothing until other code fills it through the public
		// field. Its margins are left 30, top 50 and bottom 0.
		mainLayout.addComponent(footerLabel);
        mainLayout.setLeft(footerLabel,30);
        mainLayout.setTop(footerLabel,50);
        mainLayout.setBottom(footerLabel,0);
		footerLabel.setSingleLine(true);

	}

}
