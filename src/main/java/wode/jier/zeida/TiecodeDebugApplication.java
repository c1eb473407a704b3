/*
 * At startup, onInit sets up crash recording first and then starts log reading with this
 * application as the context.
 */
package wode.jier.zeida;

import app.ui.widget.BaseApplication;

import tdr.util.CrashHandler;
import tdr.util.TDRLogcatReader;

public class TiecodeDebugApplication extends BaseApplication {

	@Override
	public void onInit() {
		//初始化崩溃记录器
		CrashHandler.getInstance().init();
		TDRLogcatReader.onContext(this,"com.tiecode.develop");
	}
	
}
