/*
 * WebView component that forwards three WebView callbacks to optional listeners: page finished
 * with its URL, title received, and download started with a guessed file name. Navigation methods
 * act on the WebView directly, and enqueueDownload hands a URL to the system DownloadManager. Each
 * listener is read when its callback fires, so while a listener is null its events are dropped.
 */
package app.ui.widget;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

// 网页视图：网页在视图内打开
public class WebViewWrapper extends GestureView {

    private PageFinishedListener pageFinishedListener;
    private RecordListener recordListener;
    private DownloadListener downloadListener;

    public WebViewWrapper(Context context) {
        super(context);
        getView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView web, String url) {
                if (pageFinishedListener != null)
                    pageFinishedListener.dispatch(url);
            }
        });
        getView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView web, String title) {
                if (recordListener != null)
                    recordListener.dispatch(title);
            }
        });
        getView().setDownloadListener(new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
                // guessFileName prefers the name in Content-Disposition, then falls back to the
                // URL's last path segment. A disposition of attachment; filename="cat.zip" yields
                // cat.zip, and an empty one on a URL ending in dog.zip yields dog.zip.
                if (downloadListener != null)
                    downloadListener.dispatch(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, length);
            }
        });
    }

    @Override
    public WebView onCreateView(Context context) {
        return new WebView(context);
    }

    @Override
    public WebView getView() {
        return (WebView) view;
    }

    public final void loadUrl(String url) {
        getView().loadUrl(url);
    }

    public final void reload() {
        getView().reload();
    }

    public final String getUrl() {
        return getView().getUrl();
    }

    public final String getTitle() {
        return getView().getTitle();
    }

    public final boolean canGoBack() {
        return getView().canGoBack();
    }

    // 后退一页
    public final void goBackPage() {
        getView().goBack();
    }

    // 空文本即系统默认UA
    public final void setUserAgent(String userAgent) {
        getView().getSettings().setUserAgentString(userAgent);
    }

    // 交给系统下载管理器，保存到外部存储根目录下的 path，返回下载编号
    public final long enqueueDownload(String url, String path) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The path is joined to the storage root as plain text, so it must start with a separator,
        // as in root plus /Download/cat.zip.
        request.setDestinationUri(Uri.fromFile(new File(AppStorage.rootDir(context) + path)));
        // enqueue returns the id that DownloadManager queries later use to follow this download.
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    public final void setPageFinishedListener(PageFinishedListener listener) {
        pageFinishedListener = listener;
    }

    public final void setRecordListener(RecordListener listener) {
        recordListener = listener;
    }

    public final void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public interface PageFinishedListener {
        void dispatch(String url);
    }

    public interface RecordListener {
        void dispatch(String title);
    }

    public interface DownloadListener {
        void dispatch(String url, String fileName, String mimeType, long length);
    }
}
