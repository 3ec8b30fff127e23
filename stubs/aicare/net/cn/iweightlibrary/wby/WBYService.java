// Stand-in for the AiCare scale SDK's connection service (not the real library): no GATT connection comes about here.
package aicare.net.cn.iweightlibrary.wby;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** BM15 scales are read from their advertisements instead (see AicareBleConfig). */
public class WBYService extends Service {
    private final WBYBinder binder = new WBYBinder();
    private String address;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            address = intent.getStringExtra("aicare.net.cn.fatscale.extra.DEVICE_ADDRESS");
        }
        return START_NOT_STICKY;
    }

    public class WBYBinder extends Binder {
        public boolean isConnected() {
            return false;
        }

        public String getDeviceAddress() {
            return address;
        }

        public void disconnect() {
        }

        public void syncUnit(byte unit) {
        }
    }
}
