/*
 * Static wrappers around the LoginApi face-verification endpoints. Each one builds the request
 * pieces: image files as JPEG bodies, a unique id from UiCommonUtils sent as signtoken, and, for
 * the signed calls, a signature over a map of the plain fields. The request then runs through
 * RxSchedulers.compose and a BaseObserver, which passes the outcome to the caller's
 * MVPModelCallbacks. onSuccess receives the unwrapped data, onException the BaseModel, and onError
 * the Throwable, each after the BaseObserver's own handling has run.
 */
package duia.duiaapp.login.api;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.HttpUtils;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.duiaapp.login.core.model.FaceEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FaceAuthApi {

    /**
     * 人脸注册：上传照片
     */
    public static void uploadHeadPic(Long userId, final File file, final MVPModelCallbacks<String> baseObserver) {
        // This id is sent as the signtoken query parameter.
        String nonString = UiCommonUtils.getUniqueId(AppContext.getContext());
        // The whole file becomes the request body, typed image/jpg.
        RequestBody nonStringPart = RequestBody.create(MediaType.parse("image/jpg"), file);
        // registerFace sends userId and signtoken in the query string and the image as the part
        // named inputStream with filename image.jpg.
        ServiceGenerator.getService(LoginApi.class).registerFace(userId, nonString, nonStringPart).compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        handleSuccess(s);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // The base observer's handling runs first, then the caller is told.
                        super.onException(baseModel);
                        baseObserver.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        baseObserver.onError(e);
                    }

                    // Local helper, called only from onSuccess.
                    protected void handleSuccess(String entity) {
                        baseObserver.onSuccess(entity);
                    }
                });
    }

    /**
     * 获取随机动作编号
     */
    public static void getFaceAuthNumber(Long userId, final MVPModelCallbacks<FaceEntity.checkNumEntity> baseObserver) {
        // Only userId is sent: no signtoken or signature.
        ServiceGenerator.getService(LoginApi.class).getFaceAuthNumber(userId).compose(RxSchedulers.<FaceEntity.checkNumEntity>compose())
                .subscribe(new BaseObserver<FaceEntity.checkNumEntity>() {
                    @Override
                    protected void onSuccess(FaceEntity.checkNumEntity checkNumEntity) {
                        handleSuccess(checkNumEntity);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        baseObserver.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        baseObserver.onError(e);
                    }

                    protected void handleSuccess(FaceEntity.checkNumEntity entity) {
                        baseObserver.onSuccess(entity);
                    }
                });
    }

    /**
     * 检测人脸信息
     */
    public static void checkFaceAuth(Long userId, final int status, String checkNum, File bestFile, File envFile,
                                     File actionFile, final MVPModelCallbacks<FaceEntity.checkFaceEntity> faceObserver) {
        // Status 1 sends a signed multipart request with three images. Status 0 sends a form post
        // with no images. For any other status nothing is sent and faceObserver is never called.
        if (status == 1) {
            RequestBody bestFilePart = RequestBody.create(MediaType.parse("image/jpg"), bestFile);
            RequestBody envFilePart = RequestBody.create(MediaType.parse("image/jpg"), envFile);
            RequestBody actionFilePart = RequestBody.create(MediaType.parse("image/jpg"), actionFile);
            String userIdStr = userId.toString();
            String nonStringStr = UiCommonUtils.getUniqueId(AppContext.getContext());
            String statusStr = String.valueOf(status);
            // The signature covers userId, signtoken, status, checkType and delta, which are the
            // same values sent below. The signature itself is not part of the map.
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("userId", userIdStr);
            paramMap.put("signtoken", nonStringStr);
            paramMap.put("status", statusStr);
            paramMap.put("checkType", "1");
            paramMap.put("delta", checkNum);
            String signtureStr = HttpUtils.getSignture(paramMap);

            // delta travels as a text/plain part, while the other fields go in the query string.
            RequestBody checkNumPart = RequestBody.create(MediaType.parse("text/plain"), checkNum);

            // This and the form call below both post to /users/face/checkFaceAuth.
            ServiceGenerator.getService(LoginApi.class).checkFaceAuthMultipart(userIdStr, nonStringStr, statusStr, "1", signtureStr
                    , checkNumPart, bestFilePart, envFilePart, actionFilePart)
                    .compose(RxSchedulers.<FaceEntity.checkFaceEntity>compose())
                    .subscribe(new BaseObserver<FaceEntity.checkFaceEntity>() {
                        @Override
                        protected void onSuccess(FaceEntity.checkFaceEntity entity) {
                            handleSuccess(entity);
                        }

                        protected void handleSuccess(FaceEntity.checkFaceEntity entity) {
                            faceObserver.onSuccess(entity);
                        }

                        @Override
                        protected void onException(BaseModel baseModel) {
                            super.onException(baseModel);
                            faceObserver.onException(baseModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            faceObserver.onError(e);
                        }
                    });
        } else if (status == 0) {
            String userIdStr = userId.toString();
            // A unique id is fetched on every call, here as in the other methods.
            String nonStringStr = UiCommonUtils.getUniqueId(AppContext.getContext());
            String statusStr = String.valueOf(status);
            // The form variant sends all five values as url-encoded fields.
            ServiceGenerator.getService(LoginApi.class).checkFaceAuth(userIdStr, nonStringStr, statusStr, "1", "000")
                    .compose(RxSchedulers.<FaceEntity.checkFaceEntity>compose())
                    .subscribe(new BaseObserver<FaceEntity.checkFaceEntity>() {
                        @Override
                        protected void onSuccess(FaceEntity.checkFaceEntity checkFaceEntity) {
                            handleSuccess(checkFaceEntity);
                        }

                        protected void handleSuccess(FaceEntity.checkFaceEntity entity) {
                            faceObserver.onSuccess(entity);
                        }

                        @Override
                        protected void onException(BaseModel baseModel) {
                            super.onException(baseModel);
                            faceObserver.onException(baseModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            faceObserver.onError(e);
                        }
                    });
        }
    }

    /**
     * 注销：校验人脸信息
     */
    public static void checkDelUserFaceAuth(Long userId, int status, String checkNum, File bestFile, File envFile,
                                            File actionFile, final MVPModelCallbacks<FaceEntity.checkFaceLogoutEntity> faceObserver
    ) {

        // Unlike checkFaceAuth, this uploads the images it is given whatever the status (a failed
        // detection, status 0, has none: a null part is left out). Neither the signed map nor the
        // request has a checkType.
        RequestBody bestFilePart = bestFile == null ? null : RequestBody.create(MediaType.parse("image/jpg"), bestFile);
        RequestBody envFilePart = envFile == null ? null : RequestBody.create(MediaType.parse("image/jpg"), envFile);
        RequestBody actionFilePart = actionFile == null ? null : RequestBody.create(MediaType.parse("image/jpg"), actionFile);
        String userIdStr = userId.toString();
        // It goes both into the signed map and into the signtoken query parameter.
        String nonStringStr = UiCommonUtils.getUniqueId(AppContext.getContext());
        String statusStr = String.valueOf(status);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userIdStr);
        paramMap.put("signtoken", nonStringStr);
        paramMap.put("status", statusStr);
        paramMap.put("delta", checkNum);
        // The signature is computed over the four map entries and sent as the signature query
        // parameter.
        String signtureStr = HttpUtils.getSignture(paramMap);

        // delta is sent as a text/plain part, as in checkFaceAuth.
        RequestBody checkNumPart = RequestBody.create(MediaType.parse("text/plain"), checkNum);

        // Posts to users/face/delUserCheckFaceAuth, which has no leading slash. The result type is
        // checkFaceLogoutEntity rather than checkFaceEntity.
        ServiceGenerator.getService(LoginApi.class)
                .checkDelUserFaceAuthMultipart(userIdStr, nonStringStr, statusStr, signtureStr, checkNumPart, bestFilePart, envFilePart, actionFilePart)
                .compose(RxSchedulers.<FaceEntity.checkFaceLogoutEntity>compose())
                .subscribe(new BaseObserver<FaceEntity.checkFaceLogoutEntity>() {
                    @Override
                    protected void onSuccess(FaceEntity.checkFaceLogoutEntity entity) {
                        handleSuccess(entity);
                    }

                    protected void handleSuccess(FaceEntity.checkFaceLogoutEntity entity) {
                        faceObserver.onSuccess(entity);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // Base handling runs first, then faceObserver hears of the failure.
                        super.onException(baseModel);
                        faceObserver.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        faceObserver.onError(e);
                    }
                });
    }
}
