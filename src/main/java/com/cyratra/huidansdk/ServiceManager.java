/*
 * Lazily creates one process-wide registry that builds the SDK's services up front and hands them
 * out by flag string. The constructor registers the music, voice, common, online-music and RS-485
 * services. The serial port service is added only when initSerialPort is called, once per registry
 * lifetime. release frees every service, empties the map and clears the serial port flag.
 */
package com.cyratra.huidansdk;

import android.content.Context;
import android.text.TextUtils;

import com.cyratra.huidansdk.openApi.IServiceManager;

import java.util.HashMap;
import java.util.Map;

public final class ServiceManager implements IServiceManager {

    private static String TAG = ServiceManager.class.getName();
    private static volatile IServiceManager  instance = null;
    private Map<String,IService> serviceMap = null;

    private IService service = null;

    private ServiceManager(Context context){
        this.mContext = context;
        serviceMap = new HashMap<>();
        registerService();
    }

    private boolean isInitSerialPort = false;


    /**
     * Stores the application context, so the singleton does not keep the caller's Activity or
     * Service alive. The context passed on later calls is ignored.
     */
    public static IServiceManager getInstance(Context context){
        if(instance == null){
            synchronized (ServiceManager.class){
                if(instance == null){
                    instance= new ServiceManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private Context mContext = null;
    @Override
    public IService getService(String flag) {
        if(!TextUtils.isEmpty(flag) && serviceMap.containsKey(flag)){
            return serviceMap.get(flag);
        }else{
            // An empty flag or an unregistered one, such as the serial port flag before
            // initSerialPort, throws instead of returning null.
            throw new NullPointerException("this flag is null or this service not implements");
        }
    }

    @Override
    public void initSerialPort() {
        if (!isInitSerialPort) {
            service = new SerialPortService();
            serviceMap.put(service.getFlag(), service);
            isInitSerialPort = true;
        }
    }

    @Override
    public void release() {
        if(mContext != null){
            mContext = null;
        }
        for(String key : serviceMap.keySet()){
            serviceMap.get(key).release();
        }
        serviceMap.clear();
        // Resetting the flag lets a later initSerialPort create a new port. The other services are
        // not rebuilt.
        isInitSerialPort = false;
    }


    private void registerService(){
        service = new MusicPlayerControlService(mContext);
        serviceMap.put(service.getFlag(),service);

        service = new VoiceService(mContext);
        serviceMap.put(service.getFlag(),service);

        service = new CommonService(mContext);
        serviceMap.put(service.getFlag(), service);

        service = new OnLineMusicDataService(mContext);
        serviceMap.put(service.getFlag(), service);

        service = new Rs485Service(mContext);
        serviceMap.put(service.getFlag(), service);


    }
}
