/*
 * Holds the SDK-wide configuration as one shared instance. getInstance lazily creates a default
 * from an empty LivingBuilder, while init replaces the instance with a supplied one and then runs
 * LivingInitializer. Both reflectInit variants build a configuration from their arguments and pass
 * it to init with the application from AppContext. LivingInitializer reads and updates the shared
 * instance, for example clearing isShouldGenseeInit.
 */
package duia.living.sdk.core.helper.init;

import android.app.Application;

import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.core.utils.ForegroundCallbacks;
import duia.living.sdk.core.view.control.floatview.IFloatViewClickCallback;

import java.util.HashMap;

/**
 * livingsdk的初始化
 *
 */

public class LivingCreater {
    public String api_env = "release";
    //引用该sdk的app类型
    public int appType = 1;
    public String IMEI = "";

    /**
     * Not set by the builder; it starts true and LivingInitializer.doGenseeInit sets it to false.
     */
    public boolean isShouldGenseeInit = true;

    /** 渠道商 */
    public String Channel;

    public IFloatViewClickCallback floatViewClickCallBack;

    private static LivingCreater instance;


    private LivingCreater(LivingBuilder livingBuilder) {
        // The builder's appType has no initializer, so a default instance from getInstance gets
        // appType 0 rather than this field's initial 1.
        this.appType = livingBuilder.appType;
        this.api_env = livingBuilder.api_env;
        this.IMEI = livingBuilder.IMEI;
        this.Channel = livingBuilder.Channel;
        this.floatViewClickCallBack = livingBuilder.mFloatViewClickCallBack;
    }

    public synchronized static LivingCreater getInstance() {
        if (instance == null) {
            // The default instance goes through build-like construction without calling build(),
            // so ForegroundCallbacks.init is not run on this path.
            instance = new LivingCreater(new LivingBuilder());
        }
        return instance;
    }
    /**
     * 供java反射调用，初始化动态调用
     */
    public static void reflectInit(String ENV, int type, String Channel) {
        LivingCreater livingCreater =
                new LivingBuilder().setApi_env(ENV).setAppType(type).setChannel(Channel).build();
        init(AppContext.getApplication(), livingCreater);
    }


    /**
     * 供java反射调用，初始化动态调用
     */
    public static void reflectInit(HashMap<String,Object> params) {
        // The map needs the keys "env", "appType" and "channel": a missing env or channel throws
        // NullPointerException at toString, and an appType that is not an Integer throws
        // ClassCastException, or NullPointerException on unboxing when absent.
        LivingCreater livingCreater = new LivingBuilder().setApi_env(params.get("env").toString())
                .setAppType((Integer) params.get("appType")).setChannel(params.get("channel").toString()).build();
        init(AppContext.getApplication(),livingCreater );
    }

    /**
     * init all components
     */
    public static void init(Application context, LivingCreater livingCreater) {
        // The instance is replaced before initialization runs, so getInstance returns this
        // configuration to any code that asks for it during and after setup.
        instance = livingCreater;
        initLiving(context);
    }

    private static void initLiving(Application context) {
        LivingInitializer.init(context);
    }

    public static class LivingBuilder extends Builder{
        public String api_env = "release";
        private int appType;
        public String IMEI = "";
        public String Channel = "";

        IFloatViewClickCallback mFloatViewClickCallBack;

        @Override
        public Builder setApi_env(String api_env) {
            this.api_env = api_env;
            return this;
        }

        @Override
        public Builder setAppType(int appType) {
            this.appType = appType;
            return this;
        }

        @Override
        public Builder setIMEI(String IMEI) {
            this.IMEI = IMEI;
            return this;
        }

        @Override
        public Builder setChannel(String Channel) {
            this.Channel = Channel;
            return this;
        }

        @Override
        public Builder setFloatViewClickCallBack(IFloatViewClickCallback mFloatViewClickCallBack) {
            this.mFloatViewClickCallBack = mFloatViewClickCallBack;
            return this;
        }

        @Override
        public LivingCreater build() {
            // Each build() call re-runs ForegroundCallbacks.init on the application before the
            // configuration is created.
            ForegroundCallbacks.init(AppContext.getApplication());
            return new LivingCreater(this);
        }
    }


}
