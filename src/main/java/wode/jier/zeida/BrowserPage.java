/*
 * A one-page web browser with a toolbar (logo, address field, action button) above a tab bar: tab
 * 0 holds the WebView and tab 1 a BrowserPanel with settings and history lists. onInit builds the
 * views, then onStart opens SettingsStore, fills in default settings, loads the homepage and wires
 * WebView, address-field, tab, timer and dialog events to the private handlers below. The fields
 * editState, urlTouchState, backHandled and panelMode, together with the action button's own text
 * ("设置", "进入", "搜索", "刷新"), hold the editing state that several handlers read and reset. Downloads
 * are confirmed in a dialog, queued through the WebView and then polled by downloadTimer against
 * DownloadManager.
 */
package wode.jier.zeida;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import java.util.ArrayList;

import app.ui.widget.AlertDialogWrapper;
import app.ui.widget.AppExit;
import app.ui.widget.AppStorage;
import app.ui.widget.BasePage;
import app.ui.widget.EditTextWrapper;
import app.ui.widget.GestureView;
import app.ui.widget.InputDialogWrapper;
import app.ui.widget.ItemView;
import app.ui.widget.LinearContainer;
import app.ui.widget.ListWrapper;
import app.ui.widget.MathUtils;
import app.ui.widget.PageUtils;
import app.ui.widget.PagerWrapper;
import app.ui.widget.SettingsStore;
import app.ui.widget.TabBarWrapper;
import app.ui.widget.TextViewWrapper;
import app.ui.widget.TimerWrapper;
import app.ui.widget.ViewStyler;
import app.ui.widget.WebViewWrapper;

import app.util.ListUtils;

import app.text.ObjectFormat;
import app.text.StringUtils;
import app.text.DoubleFormat;

import app.notify.NotificationHelper;

public class BrowserPage extends BasePage {

	public LinearContainer rootLayout;
	public LinearContainer toolbar;
	public TabBarWrapper tabs;
	public TextViewWrapper logoLabel;
	public EditTextWrapper urlInput;
	public EditTextWrapper actionButton;
	public WebViewWrapper webView;
	public BrowserPanel panel;
	public AlertDialogWrapper alertDialog;
	/**
	 * Light grey ARGB colour for the toolbar and status bar; the address field's background is
	 * reset to it whenever editing ends.
	 */
	public int defaultColor = 0xfff7f7f7;
	/**
	 * Full browsing history as one string, newest first, saved under the "历史记录" key.
	 */
	public String history = "";
	/**
	 * Split of history by line, so index i here is row i of panel.historyList.
	 */
	public String[] historyEntries = {};
	/**
	 * Set to "历史记录" while the panel shows the history list and to " " after leaving it;
	 * onBackPressed reads it to decide what back does on the settings tab.
	 */
	public String panelMode = "";
	/**
	 * 0 until the first touch on the address field swaps in the page title and schedules a
	 * select-all; onActionClicked, onWebTouch and onBackPressed reset it to 0.
	 */
	public int urlTouchState = 0;
	/**
	 * settingKeys and settingValues are parallel: entry i is a SettingsStore key and its stored
	 * value, shown as row i of settingsList.
	 */
	public ArrayList<Object> settingKeys = new ArrayList<>();
	public ArrayList<Object> settingValues = new ArrayList<>();
	/**
	 * downloadIds and downloadNames are parallel, with the same index for a download, and entries
	 * are removed from both together.
	 */
	public ArrayList<Object> downloadIds = new ArrayList<>();
	public ArrayList<Object> downloadNames = new ArrayList<>();
	public NotificationHelper notifier;
	public TimerWrapper downloadTimer = new TimerWrapper();
	/**
	 * 1 while the address field is being edited; updateButtonLabel only chooses between "进入" and
	 * "搜索" in this state, and onBackPressed only offers to exit when it is 0.
	 */
	public int editState = 0;
	/**
	 * Set when the address field sees the back key; onBackPressed then skips its navigation once
	 * and clears the flag.
	 */
	public boolean backHandled = false;
	public TimerWrapper selectTimer = new TimerWrapper();
	public int notificationIcon = R.drawable.rn_4881;

	@Override
	public void onInit() {
		// The panel is created here but attached to the tab bar only in onStart through
		// tabs.setPanels.
		panel = new BrowserPanel(this);
		notifier = new NotificationHelper(this);
		alertDialog = new AlertDialogWrapper(this);
		rootLayout=new LinearContainer(this);
		setLayout(rootLayout);
		toolbar = new LinearContainer(this);
		logoLabel = new TextViewWrapper(this);
		urlInput = new EditTextWrapper(this);
		actionButton = new EditTextWrapper(this);
		tabs = new TabBarWrapper(this);
		webView = new WebViewWrapper(this);
		// The root column holds the toolbar on top and the tab bar below it.
		rootLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.setFillParent(true);
		rootLayout.setVertical(true);
		rootLayout.addComponent(toolbar);
		toolbar.setElevation(17);
		toolbar.setBackgroundColor(defaultColor);
		toolbar.addComponent(logoLabel);
		logoLabel.setText("ᨐ");
		logoLabel.setGravity(Gravity.CENTER);
		logoLabel.setBold(true);
		logoLabel.setTextSize(30);
		toolbar.setAlign(logoLabel,Gravity.CENTER);
		logoLabel.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// The logo, address field and action button each get weight 1, so they share the toolbar's
		// width.
		toolbar.setWeight(logoLabel, 1);
		logoLabel.setTextColor(Color.BLACK);
		toolbar.setMarginOf(logoLabel, 10);
		toolbar.addComponent(urlInput);
		toolbar.setAlign(urlInput,Gravity.START | Gravity.CENTER_VERTICAL);
		urlInput.setText("小猫浏览器");
		urlInput.setSingleLineMode(true);
		urlInput.setSingleLine(true);
		urlInput.setBackgroundColor(defaultColor);
		urlInput.setWidth(500);
		toolbar.setWeight(urlInput, 1);
		urlInput.setGravity(Gravity.CENTER);
		toolbar.setPaddingOf(urlInput, 5);
		toolbar.setMarginOf(urlInput, 10);
		// Both the address field and the action button are edit texts that keep their cursor
		// hidden until touched, so they look like plain labels.
		urlInput.setCursorVisible(false);
		toolbar.addComponent(actionButton);
		toolbar.setAlign(actionButton,Gravity.START | Gravity.CENTER_VERTICAL);
		actionButton.setText("设置");
		actionButton.setSingleLineMode(true);
		actionButton.setSingleLine(true);
		actionButton.setBackgroundColor(defaultColor);
		toolbar.setWeight(actionButton, 1);
		actionButton.setGravity(Gravity.CENTER);
		toolbar.setPaddingOf(actionButton, 5);
		toolbar.setMarginOf(actionButton, 10);
		actionButton.setCursorVisible(false);
		rootLayout.addComponent(tabs);
		// With swiping off, tabs change only through selectTab calls.
		tabs.setSwipeEnabled(false);
		tabs.addComponent(webView);
	}

	@Override
	public void onStart() {
		super.onStart();
		PageUtils.setFullscreen(this,false);
		PageUtils.setStatusBarColor(this,defaultColor);
		PageUtils.setTranslucent(this,true);
		urlInput.clearFocus();
		urlInput.setPadding(0);
		// Padding is zero, so the height is the text size plus 30.
		urlInput.setHeight(urlInput.getTextSize() + 30);
		actionButton.setCursorVisible(false);
		actionButton.setFocusable(false);
		urlInput.setKeyEnabled(true);
		webView.requestFocus();
		tabs.setPanels(panel);
		tabs.setSwipeEnabled(false);
		// SettingsStore has to be opened under "db" before any of the get and put calls below.
		SettingsStore.init(this,"db");
		SettingsStore.put("关于本软","by:小明");
		history = SettingsStore.get("历史记录","");
		// For an empty history the split is skipped and historyEntries stays an empty array.
		if (StringUtils.notEqualsSafe(history, ""))
			historyEntries = StringUtils.split(history, "\n");
		// The homepage default is written only when no value is stored, so a value the user chose
		// survives restarts.
		if (StringUtils.equalsSafe(SettingsStore.get("主页设置",""),"")){
			SettingsStore.put("主页设置","https://cn.bing.com/");
			SettingsStore.put("360","https://m.so.com/s?q=");
		}
		SettingsStore.put("Android","");
		SettingsStore.put("iPhone","Mozilla/5.0 (iPhone; CPU iPhone OS 8_3 like Mac OS X) AppleWebKit/600.1.4 (KHTML, like Gecko) Version/8.0 Mobile/12F70 Safari/600.1.4");
		SettingsStore.put("Mac","Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_6) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/12.0.3 Safari/605.1.15");
		SettingsStore.put("Windows","Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.140 Safari/537.36 Edge/18.17763");
		if (StringUtils.equalsSafe(SettingsStore.get("浏览器UA",""),"")){
			SettingsStore.put("浏览器UA","Android");
		}
		webView.setUserAgent(SettingsStore.get(SettingsStore.get("浏览器UA",""),""));
		// Each engine name maps to a query prefix that navigateToInput joins to the typed text;
		// these prefixes are rewritten on every start, while "搜索引擎" keeps the user's chosen name.
		SettingsStore.put("360","https://m.so.com/s?q=");
		SettingsStore.put("百度","https://m.baidu.com/s?word=");
		SettingsStore.put("谷歌","https://www.google.com/search?q=");
		SettingsStore.put("必应","https://cn.bing.com/search?q=");
		SettingsStore.put("搜狗","https://wap.sogou.com/web/sl?bid=&keyword=");
		if (StringUtils.equalsSafe(SettingsStore.get("搜索引擎",""), "")){
			SettingsStore.put("搜索引擎","必应");
		}
		// The homepage loads after the user agent is set, so its first request already uses that
		// agent.
		webView.loadUrl(SettingsStore.get("主页设置",""));


		PageUtils.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// WebView title events go to recordHistory and file downloads to startDownload.
		webView.setRecordListener(new WebViewWrapper.RecordListener() {
			@Override
			public void dispatch(String title) {
				recordHistory(title);
			}
		});

		webView.setDownloadListener(new WebViewWrapper.DownloadListener() {
			@Override
			public void dispatch(String url, String fileName, String mimeType, long length) {
				startDownload(url, fileName, mimeType, length);
			}
		});

		webView.setGestureEnabled(true);
		webView.setTouchListener(new GestureView.TouchListener() {
			@Override
			public boolean dispatch(MotionEvent event) {
				return onWebTouch(event);
			}
		});

		webView.setPageFinishedListener(new WebViewWrapper.PageFinishedListener() {
			@Override
			public void dispatch(String url) {
				onPageFinished(url);
			}
		});

		webView.setRecordListener(new WebViewWrapper.RecordListener() {
			@Override
			public void dispatch(String title) {
				recordHistory(title);
			}
		});

		webView.setDownloadListener(new WebViewWrapper.DownloadListener() {
			@Override
			public void dispatch(String url, String fileName, String mimeType, long length) {
				startDownload(url, fileName, mimeType, length);
			}
		});

		webView.setGestureEnabled(true);
		webView.setTouchListener(new GestureView.TouchListener() {
			@Override
			public boolean dispatch(MotionEvent event) {
				return onWebTouch(event);
			}
		});

		webView.setPageFinishedListener(new WebViewWrapper.PageFinishedListener() {
			@Override
			public void dispatch(String url) {
				onPageFinished(url);
			}
		});

		// Each downloadTimer tick runs checkDownloads; startDownload schedules it with 500.
		downloadTimer.setTickListener(new TimerWrapper.TickListener() {
			@Override
			public void dispatch() {
				checkDownloads();
			}
		});

		actionButton.setClickable(true);
		// The action button's meaning comes from its current text, which onActionClicked reads.
		actionButton.setClickListener(new GestureView.ClickListener() {
			public void dispatch() {
				onActionClicked();
			}
		});

		urlInput.setFocusChangeEnabled(true);
		urlInput.setFocusListener(new GestureView.FocusListener() {
			public void dispatch(boolean focused) {
				onFocusChanged(focused);
			}
		});

		urlInput.setChangeWatcherEnabled(true);
		urlInput.setChangeListener(new TextViewWrapper.TextChangeListener() {
			public void dispatch() {
				onTextChanged();
			}
		});

		urlInput.setClickable(true);
		urlInput.setClickListener(new GestureView.ClickListener() {
			public void dispatch() {
				onUrlClicked();
			}
		});

		urlInput.setKeyEnabled(true);
		urlInput.setKeyListener(new GestureView.KeyListener() {
			public boolean dispatch(int keyCode, KeyEvent event) {
				return onKey(keyCode, event);
			}
		});

		urlInput.setGestureEnabled(true);
		urlInput.setTouchListener(new GestureView.TouchListener() {
			@Override
			public boolean dispatch(MotionEvent event) {
				return onUrlTouch(event);
			}
		});

		urlInput.setFocusChangeEnabled(true);
		urlInput.setFocusListener(new GestureView.FocusListener() {
			public void dispatch(boolean focused) {
				onFocusChanged(focused);
			}
		});

		urlInput.setChangeWatcherEnabled(true);
		urlInput.setChangeListener(new TextViewWrapper.TextChangeListener() {
			public void dispatch() {
				onTextChanged();
			}
		});

		urlInput.setClickable(true);
		urlInput.setClickListener(new GestureView.ClickListener() {
			public void dispatch() {
				onUrlClicked();
			}
		});

		urlInput.setKeyEnabled(true);
		urlInput.setKeyListener(new GestureView.KeyListener() {
			public boolean dispatch(int keyCode, KeyEvent event) {
				return onKey(keyCode, event);
			}
		});

		urlInput.setGestureEnabled(true);
		urlInput.setTouchListener(new GestureView.TouchListener() {
			@Override
			public boolean dispatch(MotionEvent event) {
				return onUrlTouch(event);
			}
		});

		urlInput.setFocusChangeEnabled(true);
		urlInput.setFocusListener(new GestureView.FocusListener() {
			public void dispatch(boolean focused) {
				onFocusChanged(focused);
			}
		});

		urlInput.setChangeWatcherEnabled(true);
		urlInput.setChangeListener(new TextViewWrapper.TextChangeListener() {
			public void dispatch() {
				onTextChanged();
			}
		});

		urlInput.setClickable(true);
		urlInput.setClickListener(new GestureView.ClickListener() {
			public void dispatch() {
				onUrlClicked();
			}
		});

		urlInput.setKeyEnabled(true);
		urlInput.setKeyListener(new GestureView.KeyListener() {
			public boolean dispatch(int keyCode, KeyEvent event) {
				return onKey(keyCode, event);
			}
		});

		urlInput.setGestureEnabled(true);
		urlInput.setTouchListener(new GestureView.TouchListener() {
			@Override
			public boolean dispatch(MotionEvent event) {
				return onUrlTouch(event);
			}
		});

		// The only dialog given this listener is the exit prompt from onBackPressed, so "yes"
		// quits the app.
		alertDialog.setPositiveListener(new AlertDialogWrapper.PositiveListener() {
			public void dispatch() {
				onDialogConfirmed();
			}
		});

		webView.setRecordListener(new WebViewWrapper.RecordListener() {
			@Override
			public void dispatch(String title) {
				recordHistory(title);
			}
		});

		webView.setDownloadListener(new WebViewWrapper.DownloadListener() {
			@Override
			public void dispatch(String url, String fileName, String mimeType, long length) {
				startDownload(url, fileName, mimeType, length);
			}
		});

		webView.setGestureEnabled(true);
		webView.setTouchListener(new GestureView.TouchListener() {
			@Override
			public boolean dispatch(MotionEvent event) {
				return onWebTouch(event);
			}
		});

		webView.setPageFinishedListener(new WebViewWrapper.PageFinishedListener() {
			@Override
			public void dispatch(String url) {
				onPageFinished(url);
			}
		});

		webView.setRecordListener(new WebViewWrapper.RecordListener() {
			@Override
			public void dispatch(String title) {
				recordHistory(title);
			}
		});

		webView.setDownloadListener(new WebViewWrapper.DownloadListener() {
			@Override
			public void dispatch(String url, String fileName, String mimeType, long length) {
				startDownload(url, fileName, mimeType, length);
			}
		});

		webView.setGestureEnabled(true);
		webView.setTouchListener(new GestureView.TouchListener() {
			@Override
			public boolean dispatch(MotionEvent event) {
				return onWebTouch(event);
			}
		});

		webView.setPageFinishedListener(new WebViewWrapper.PageFinishedListener() {
			@Override
			public void dispatch(String url) {
				onPageFinished(url);
			}
		});

		tabs.setSelectListener(new TabBarWrapper.SelectListener() {
			public void dispatch(int index) {
				onTabSelected(index);
			}
		});

		urlInput.setFocusChangeEnabled(true);
		urlInput.setFocusListener(new GestureView.FocusListener() {
			public void dispatch(boolean focused) {
				onFocusChanged(focused);
			}
		});

		urlInput.setChangeWatcherEnabled(true);
		urlInput.setChangeListener(new TextViewWrapper.TextChangeListener() {
			public void dispatch() {
				onTextChanged();
			}
		});

		urlInput.setClickable(true);
		urlInput.setClickListener(new GestureView.ClickListener() {
			public void dispatch() {
				onUrlClicked();
			}
		});

		urlInput.setKeyEnabled(true);
		urlInput.setKeyListener(new GestureView.KeyListener() {
			public boolean dispatch(int keyCode, KeyEvent event) {
				return onKey(keyCode, event);
			}
		});

		urlInput.setGestureEnabled(true);
		urlInput.setTouchListener(new GestureView.TouchListener() {
			@Override
			public boolean dispatch(MotionEvent event) {
				return onUrlTouch(event);
			}
		});

		// selectTimer is scheduled by onUrlTouch, so the select-all happens after that touch has
		// been handled.
		selectTimer.setTickListener(new TimerWrapper.TickListener() {
			public void dispatch() {
				onTimeout();
			}
		});

		logoLabel.setClickable(true);
		logoLabel.setClickListener(new GestureView.ClickListener() {
			public void dispatch() {
				showHistoryDialog();
			}
		});

		// This runs after the defaults above are written, so the first values shown in the list
		// include them.
		buildSettingsPage();
	}

	/**
	 * Shows the current URL in the field, and if that URL equals "网页无法打开" it switches the button
	 * to "刷新", so the next action reloads. A title that contains '#' is cut at that '#' where the
	 * history list shows parts[1].
	 */
	private void recordHistory(String title) {
		urlInput.setText(webView.getUrl());
		if (StringUtils.equalsSafe(webView.getUrl(), "网页无法打开")){
			actionButton.setText("刷新");
		}
		// newest entry first, one "first#second" entry per line
		history = webView.getUrl() + "#" + webView.getTitle() + "\n" + history;
		// The history is saved on every record and split again, so the history-list indices stay
		// in step with the stored text.
		SettingsStore.put("历史记录", history);
		historyEntries = StringUtils.split(history, "\n");
	}


	/**
	 * Builds the five settings rows and one click handler for them: row 0 opens a text input for
	 * the homepage, rows 1 and 2 open choice dialogs for engine and agent, and row 3 swaps the
	 * panel to the history list.
	 */
	public final void buildSettingsPage () {
		// onStart runs again when the page comes back, so the lists are built anew
		settingKeys.clear();
		settingValues.clear();
		// Moves the list back to its first row.
		panel.settingsList.setCurrentItem(0);
		ListUtils.addItem(settingKeys,"主页设置");
		ListUtils.addItem(settingKeys,"搜索引擎");
		ListUtils.addItem(settingKeys,"浏览器UA");
		ListUtils.addItem(settingKeys,"历史书签");
		ListUtils.addItem(settingKeys,"关于本软");
		// Values are read in key order, so settingValues[i] always belongs to settingKeys[i].
		for (int i = 0; i < ListUtils.itemCount(settingKeys); i++) {
			ListUtils.addItem(settingValues,SettingsStore.get(ObjectFormat.stringOf(ListUtils.getItem(settingKeys,i)),""));
		}
		panel.settingsList.setItemCount(ListUtils.itemCount(settingKeys));
		// Every row is built as a fresh ContentPanel, and convertView is not reused.
		panel.settingsList.setItemFactory(new PagerWrapper.ItemFactory(){
				public ItemView dispatch(int position, ItemView convertView) {
					ContentPanel item=new ContentPanel(BrowserPage.this);
					item.contentLabel.setText((String) ListUtils.getItem(settingKeys,position));
					item.footerLabel.setText((String) ListUtils.getItem(settingValues,position));
					return item;
				}
			
		});
		// Array order decides which name a dialog index picks, and both dialogs open with index 0
		// preselected.
		final String[] engineNames={"必应", "百度", "搜狗", "谷歌", "360"};
		final String[] agentNames={"Android","iPhone","Mac","Windows"};
		panel.settingsList.setItemClickListener(new ListWrapper.ItemClickListener(){
				public void dispatch(GestureView view, final int position) {
					// New dialogs are made on every click, and the homepage title is set even for
					// rows that show the choice dialog instead.
					final InputDialogWrapper input = new InputDialogWrapper(BrowserPage.this);
					final AlertDialogWrapper dialog = new AlertDialogWrapper(BrowserPage.this);
					input.setPositiveText("确定");
					input.setNegativeText("取消");
					input.setTitle("请输入你的主页");
					switch(position){
						case 0:
							// The tag carries the row index to the OK listener, so tag 0 updates
							// the "主页设置" key.
							input.setTag(position);
							input.showInput();
							break;
						case 1:
							dialog.setItems(engineNames,0);
							dialog.show();
							// The tag (1 or 2) tells the choice listener which array and which key
							// to use.
							dialog.setTag(position);
							break;
						case 2:
							dialog.setItems(agentNames,0);
							dialog.show();
							dialog.setTag(position);
							break;
						case 3:
							// The card and settings list are hidden in favour of the history list;
							// panelMode lets back return to the settings.
							urlInput.setText("历史记录");
							panel.cardLayout.setVisible(false);
							panel.settingsList.setVisible(false);
							panel.historyList.setVisible(true);
							panel.historyList.requestFocus();
							panel.historyList.setItemCount(historyEntries.length);
							panelMode = "历史记录";
							break;
						default:
							break;
					}
					// The history factory and click listener are set on every settings click, not
					// only for row 3, and they read historyEntries when called, so they always see
					// the latest history.
					panel.historyList.setItemFactory(new PagerWrapper.ItemFactory(){
							public ItemView dispatch(int index, ItemView convertView) {
								// parts[0] is the URL and parts[1] is the title.
								String[] parts = StringUtils.split(historyEntries[index],"#");
								ContentPanel item = new ContentPanel(BrowserPage.this);
								item.contentLabel.setText(parts[0]);
								item.footerLabel.setText(parts[1]);
								panel.historyList.requestFocus();
								return item;
							}
							
						
					});
					// Tapping an entry restores the settings view, loads that URL and switches to
					// the browser tab.
					panel.historyList.setItemClickListener(new ListWrapper.ItemClickListener(){
							public void dispatch(GestureView itemView, int index) {
								String[] parts = StringUtils.split(historyEntries[index],"#");
								panel.cardLayout.setVisible(true);
								panel.settingsList.setVisible(true);
								panel.historyList.setVisible(false);
								panelMode= " ";
								webView.loadUrl(parts[0]);
								tabs.selectTab(0, true);
							}
						
					});
					input.setOkListener(new InputDialogWrapper.OkListener() {
						public void dispatch() {
							// An empty input is ignored; otherwise the tag is parsed back to the
							// row index, and the list and store are updated. Resetting the item
							// count redraws the rows with the new value.
							if (StringUtils.notEqualsSafe(input.getText(), "")){
								final int index = StringUtils.parseIntWithRadix(ObjectFormat.stringOf(input.getTag()), 10);
								ListUtils.setItem(settingValues, index, input.getText());
								SettingsStore.put(ObjectFormat.stringOf(ListUtils.getItem(settingKeys,index)), input.getText());
								panel.settingsList.setItemCount(ListUtils.itemCount(settingKeys));
							}
						}
						});
					dialog.setItemChoiceListener(new AlertDialogWrapper.ItemChoiceListener(){
							public void dispatch(int which) {
								String[] choices={};
								// Example: the agent dialog has tag 2, and which=2 picks "Mac",
								// stored under "浏览器UA"; the agent is then resolved again and the
								// page reloaded. An engine change needs no reload, because
								// navigateToInput reads the store on each search.
								final int index=StringUtils.parseIntWithRadix(ObjectFormat.stringOf(dialog.getTag()),10);
								switch(index){
									case 1:
										choices=engineNames;
										break;
									case 2:
										choices=agentNames;
										break;
								}
								ListUtils.setItem(settingValues, index, choices[which]);
								SettingsStore.put(ObjectFormat.stringOf(ListUtils.getItem(settingKeys,index)), choices[which]);
								panel.settingsList.setItemCount(ListUtils.itemCount(settingKeys));
								if (index == 2){
									webView.setUserAgent(SettingsStore.get(SettingsStore.get("浏览器UA",""),""));
									webView.reload();
								}
								dialog.dismiss();
							}
						
					});
				}
			
		});
	}

	/**
	 * Runs when the WebView offers a download. Nothing is queued until "下载" is pressed; then the
	 * id and name are appended to the parallel lists, an ongoing notification is shown and polling
	 * starts every 500.
	 */
	private void startDownload(final String url, final String suggestedName, String mimeType, long length) {
		final String fileName = lastPathSegment(url, suggestedName);
		final AlertDialogWrapper dialog = new AlertDialogWrapper(this);
		dialog.setPositiveText("下载");
		dialog.setNegativeText("取消");
		dialog.setTitle("下载文件");
		// The long length widens to the double that formatSize takes.
		dialog.setMessage(fileName + "\n大小：" + formatSize(length));
		dialog.show();
		dialog.setPositiveListener(new AlertDialogWrapper.PositiveListener() {
				@Override
				public void dispatch() {
					ListUtils.addItem(downloadIds,webView.enqueueDownload(url, "/Download/" + fileName));
					ListUtils.addItem(downloadNames,fileName);
					notifier.createChannel("渠道id","渠道名", NotificationManager.IMPORTANCE_DEFAULT, null);
					notifier.setTitle("正在下载...");
					notifier.setText("");
					notifier.setIcon(notificationIcon);
					notifier.show(true);
					downloadTimer.schedule(500);
				}
				});
	}


	/**
	 * Keeps only what follows the last '/' or '\' of the suggested name, e.g. "a/b\c.zip" gives
	 * "c.zip". A null, empty, "." or ".." result falls back to a name guessed from the URL.
	 */
	private static String lastPathSegment(String url, String name) {
		String base = name == null ? "" : name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		if (base.isEmpty() || base.equals(".") || base.equals("..")) {
			base = URLUtil.guessFileName(url, null, null);
		}
		return base;
	}

	/**
	 * Divides by 1024 at each step and compares the value rounded to two places, so the first unit
	 * whose rounded value is under 1024 wins. Example: 1572864 bytes → 1536 kb, which is not under
	 * 1024 → 1.5 → "1.5mb"; 512 bytes gives 0.5 in kb. The gb step has no upper limit.
	 */
	public final String formatSize(double size) {
			double l = size / 1024;
			if (MathUtils.round(l, 2) < 1024) {
				return DoubleFormat.formatDouble(MathUtils.round(l, 2)) + "kb";
			} else {
				l = l / 1024;
				if (MathUtils.round(l, 2) < 1024) {
					return DoubleFormat.formatDouble(MathUtils.round(l, 2)) + "mb";
				} else {
					l = l / 1024;
					return DoubleFormat.formatDouble(MathUtils.round(l, 2)) + "gb";
				}
			}
	}


	/**
	 * Runs on every downloadTimer tick. With no downloads left it shows a done message and calls
	 * schedule(0). Otherwise it checks each id: success shows a toast and a notification with the
	 * saved path, and success or failure removes the entry from both lists. After a removal, the
	 * entry that moves into index i is passed over until the next tick.
	 */
	private void checkDownloads() {
			if (ListUtils.itemCount(downloadIds) == 0) {
				PageUtils.showMessage(this, "全部下载完啦", false);
				downloadTimer.schedule(0);
			}
			for (int i = 0; i < ListUtils.itemCount(downloadIds); i++) {
				// Ids are stored as Object, so the cast unboxes the id returned by
				// enqueueDownload.
				switch (queryDownloadStatus(this, (Long)ListUtils.getItem(downloadIds, i))) {
					case DownloadManager.STATUS_PAUSED:
						break;
					case DownloadManager.STATUS_PENDING:
						break;
					case DownloadManager.STATUS_RUNNING:
						break;
					case DownloadManager.STATUS_SUCCESSFUL:
						PageUtils.showMessage(this, ListUtils.getItem(downloadNames, i)+"下载成功", false);
						notifier.createChannel("渠道", "渠道", NotificationManager.IMPORTANCE_DEFAULT, null);
						notifier.setTitle(ObjectFormat.stringOf(ListUtils.getItem(downloadNames,i)) + "下载完成");
						notifier.setText(AppStorage.rootDir(this) + "/Download/" + ObjectFormat.stringOf(ListUtils.getItem(downloadNames,i)));
						notifier.show(true);
						ListUtils.removeItem(downloadIds, i);
						ListUtils.removeItem(downloadNames,i);
						break;
					case DownloadManager.STATUS_FAILED:
						PageUtils.showMessage(this, ListUtils.getItem(downloadNames, i)+"下载失败", false);
						ListUtils.removeItem(downloadIds, i);
						ListUtils.removeItem(downloadNames,i);
						break;
				}
			}
	}

	/**
	 * Queries DownloadManager by id and returns the status column of the first row. When no row
	 * exists it reports STATUS_FAILED, so checkDownloads drops the entry. The cursor is closed by
	 * try-with-resources.
	 */
	public final int queryDownloadStatus(Context context, long downloadId) {
			DownloadManager dm = (DownloadManager) context.getSystemService(
									Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			try (Cursor cursor = dm.query(query)) {
				if (cursor.moveToFirst()) {
					return cursor.getInt(
							   cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				} else {
					return DownloadManager.STATUS_FAILED;
				}
			}
	}

	/**
	 * "设置" opens the settings tab; any other label ("进入", "搜索", "刷新") goes to navigateToInput.
	 */
	private void onActionClicked() {
		urlTouchState = 0;
		urlInput.hideKeyboard();
		if (StringUtils.equalsSafe(actionButton.getText(), "设置")) {
			tabs.selectTab(1, true);
		} else {
			navigateToInput();
		}
	}

	/**
	 * Ends editing, then acts on the button and the text. "刷新" reloads. Text whose first four
	 * characters are "http" or "file" loads as typed, so both http and https addresses pass. An
	 * empty field only shows a toast.
	 */
	public final void navigateToInput() {
		urlInput.setCursorVisible(false);
		urlInput.clearFocus();
		urlInput.hideKeyboard();
		urlInput.setBackgroundColor(defaultColor);
		urlInput.setInputType(InputType.TYPE_CLASS_TEXT);
		if (StringUtils.equalsSafe(actionButton.getText(), "刷新")) {
			webView.reload();
		}else if (StringUtils.notEqualsSafe(urlInput.getText(), "")){
			if (StringUtils.equalsSafe(StringUtils.truncate(urlInput.getText(),4),"http")||(StringUtils.equalsSafe(StringUtils.truncate(urlInput.getText(),4),"file"))){
				webView.loadUrl(urlInput.getText());
			}else{
				// anything that is not a URL goes to the chosen search engine
				webView.loadUrl(SettingsStore.get(SettingsStore.get("搜索引擎",""),"")+urlInput.getText());
			}
		}else{
			PageUtils.showMessage(this,"请塞满我的框框",false);
		}
	}

	/**
	 * On focus the label is updated before editState becomes 1, so a first focus shows "进入"; on
	 * losing focus the field goes back to its plain look and the button to "设置".
	 */
	private void onFocusChanged(boolean focused) {
		if (focused) {
			updateButtonLabel();
			editState = 1;
		} else {
			urlInput.setBackgroundColor(defaultColor);
			actionButton.setText("设置");
			urlInput.setCursorVisible(false);
		}
	}

	private void onTextChanged() {
		updateButtonLabel();
	}

	public final void updateButtonLabel() {
		actionButton.setText("进入");
		if (editState == 1) {
			if (StringUtils.equalsSafe(StringUtils.truncate(urlInput.getText(),4),"http")||(StringUtils.equalsSafe(StringUtils.truncate(urlInput.getText(),4),"file"))){
				actionButton.setText("进入");
			}else{
				actionButton.setText("搜索");
			}
		}
	}

	/**
	 * editState is set before the label update, so a click always yields the enter-or-search
	 * choice.
	 */
	private void onUrlClicked() {
		editState = 1;
		updateButtonLabel();
	}

	/**
	 * Always returns false, so the field still handles every key. Back only sets the flag that
	 * onBackPressed consumes, and enter starts navigation.
	 */
	private boolean onKey(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				backHandled = true;
				urlInput.setCursorVisible(false);
				break;
			case KeyEvent.KEYCODE_ENTER:
				navigateToInput();
				urlInput.setCursorVisible(false);
				break;
		}
		return false;
	}

	private void onDialogConfirmed() {
		// AppExit.exit runs when "yes" is pressed on the exit prompt.
		AppExit.exit();
	}

	/**
	 * Touching the page while editing cancels the edit and puts the current URL back in the field.
	 * It returns false, so the WebView still gets the touch.
	 */
	private boolean onWebTouch(MotionEvent event) {
		if (editState == 1) {
			urlInput.setBackgroundColor(defaultColor);
			urlInput.hideKeyboard();
			urlInput.setCursorVisible(false);
			urlInput.setText(webView.getUrl());
			actionButton.setText("设置");
			editState = 0;
			urlTouchState = 0;
		}
		return false;
	}

	private void onPageFinished(String url) {
		// The button goes back to "设置" after each load, which also clears a "刷新" label.
		actionButton.setText("设置");
	}

	/**
	 * Tab 0 shows the toolbar controls and the current URL. Tab 1 turns the field into a fixed
	 * "设置" title that cannot be clicked and hides the logo and action button.
	 */
	private void onTabSelected(int index) {
		switch (index) {
			case 0:
				urlInput.setText(webView.getUrl());
				urlInput.setClickable(true);
				logoLabel.setVisible(true);
				actionButton.setVisible(true);
				webView.requestFocus();
				actionButton.setText("设置");
				break;
			case 1:
				urlInput.setText("设置");
				urlInput.setClickable(false);
				logoLabel.setVisible(false);
				actionButton.setVisible(false);
				urlInput.clearFocus();
				break;
			default:
				break;
		}
		tabs.setSwipeEnabled(false);
	}

	/**
	 * Focus goes to the logo label on resume and on stop and is cleared on pause; the address
	 * field starts editing only through its own focus, click or touch listeners.
	 */
	@Override
	public void onResume(){
		super.onResume();
		logoLabel.requestFocus();
	}
	@Override
	public void onPause(){
		super.onPause();
		logoLabel.clearFocus();
	}
	@Override
	public void onStop(){
		super.onStop();
		logoLabel.requestFocus();
	}

	/**
	 * Every touch draws a rounded shadow and shows the cursor. Only the first touch (state 0)
	 * swaps the field text to the page title and schedules the select-all. It returns false, so
	 * normal editing carries on.
	 */
	private boolean onUrlTouch(MotionEvent event) {
		ViewStyler.applyRoundedShadow(urlInput, 5, Color.BLACK, 10, 10, 10, 10);
		urlInput.setCursorVisible(true);
		if (urlTouchState == 0) {
			updateButtonLabel();
			urlInput.setText(webView.getTitle());
			urlTouchState = 1;
			// select the text shortly after the touch
			selectTimer.schedule(100);
		}
		return false;
	}

	private void onTimeout() {
		// Selects the field's whole text, shows a "0" toast and calls schedule(0).
		urlInput.selectAll();
		PageUtils.showMessage(this, "0", false);
		selectTimer.schedule(0);
	}

	private void showHistoryDialog() {
		AlertDialogWrapper dialog = new AlertDialogWrapper(this);
		// Shows the raw history text, with '#' separators and newest entry first.
		dialog.setMessage(history);
		dialog.show();
	}




	/**
	 * On the settings tab, back leaves the history list if it is showing and otherwise returns to
	 * the browser tab. On the browser tab, a back key already consumed by the address field only
	 * clears backHandled. Otherwise back goes to the previous page, or, with none and no editing,
	 * shows the exit prompt. While editing with no earlier page, back does nothing.
	 */
	@Override
	public void onBackPressed() {
		urlTouchState = 0;
		webView.requestFocus();
		if (tabs.getCurrentTab() == 1) {
			if (StringUtils.equalsSafe(panelMode,"历史记录")){
				urlInput.setText("设置");
				panel.cardLayout.setVisible(true);
				panel.settingsList.setVisible(true);
				panel.historyList.setVisible(false);
				panelMode=" ";
			}else{
				tabs.selectTab(0, true);
			}
		} else {
			if (!backHandled) {
				if (webView.canGoBack()) {
					webView.goBackPage();
				} else if (editState == 0) {
					alertDialog.setTitle("ᨐ");
					alertDialog.setMessage("\n要退出了吗?QAQ");
					alertDialog.setPositiveText("yes");
					alertDialog.setNegativeText("no");
					alertDialog.show();
				}
			} else {
				backHandled = false;
			}
		}
	}

}
