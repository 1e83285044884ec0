/*
 * Drives the payment and sharing steps behind a screen. Each public method asks PayModel for data
 * over the network, and an anonymous MVPModelCallbacks turns the reply into a WeChat pay request,
 * a PayDetailsCallBack call, a Toast or a share sheet. Order data flows from findPayDetails
 * (optionally through the getPayState paid check) or findBookPayDetails into the signature check
 * and branch of operatePay, which hands the entity back to the caller for payment. State shared
 * across calls lives in the PayCreater singleton: APPID, orderId, isCheckInfo, appType and its
 * callBack. Most methods return nothing, and outcomes arrive later through callbacks.
 */
package pay.clientZfb.paypost;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.library.share.ShareBuilder;
import com.evdanix.library.share.ShareHelper2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import pay.common.DesCrypto;
import pay.clientZfb.Md5Util;
import pay.clientZfb.R;
import pay.clientZfb.net.BaseModel;
import pay.clientZfb.net.MVPModelCallbacks;
import pay.clientZfb.net.PayOrderModelCallbacks;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFreeUtis;
import pay.webview.SimpleCallback;

/*
 *
 * 支付Persenter
 *
 * */
public class PayPresenter {
	/**
	 * Carries every network request made by this presenter; each presenter builds its own
	 * instance.
	 */
	private PayModel payModel;
	Context activity;
	/**
	 * WeChat SDK handle created with PayCreater's APPID; payWx registers it again with the app id
	 * carried by each pay bean.
	 */
	private IWXAPI api;
	/**
	 * Left null by the Context-only constructor, in which case goodsDetailShareBuy skips its
	 * execute call.
	 */
	private SimpleCallback iPayWebView;//是否成功分享和是否弹去支付

	public PayPresenter(Context activity, SimpleCallback iPayWebView) {
		this.activity = activity;
		payModel = new PayModel();
		this.iPayWebView = iPayWebView;
		api = WXAPIFactory.createWXAPI(activity, PayCreater.getInstance().APPID);

	}

	/**
	 * For screens that need no share-completion callback; iPayWebView stays null.
	 */
	public PayPresenter(Context activity) {
		this.activity = activity;
		payModel = new PayModel();
		api = WXAPIFactory.createWXAPI(activity, PayCreater.getInstance().APPID);

	}

	/**
	 * 获得微信支付信息
	 *
	 * @param result
	 */
	public void wxWapPayPackage(String result, boolean single) {
		// Only a non-null bean starts payment; exceptions and errors are dropped, so the caller
		// gets no signal when the request fails.
		payModel.wxWapPayPackage(result, single,
				new MVPModelCallbacks<WxPayBean>() {
					@Override
					public void onSuccess(WxPayBean wxPayBean) {
						handleBean(wxPayBean);
					}

					public void handleBean(WxPayBean wxPayBean) {
						if (wxPayBean != null) {
							payWx(wxPayBean);
						}
					}

					@Override
					public void onException(BaseModel baseModel) {
					}

					@Override
					public void onError(Throwable throwable) {

					}
				});
	}

	/**
	 * 开始微信支付
	 */
	public void wxBookWapPayPackage(String result) {
		// Same flow as wxWapPayPackage but through the book-order request, with failures likewise
		// ignored.
		payModel.wxBookWapPayPackage(result,
				new MVPModelCallbacks<WxPayBean>() {
					@Override
					public void onSuccess(WxPayBean wxPayBean) {
						handleBean(wxPayBean);
					}

					public void handleBean(WxPayBean wxPayBean) {
						if (wxPayBean != null) {
							payWx(wxPayBean);
						}
					}

					@Override
					public void onException(BaseModel baseModel) {
					}

					@Override
					public void onError(Throwable throwable) {

					}
				});
	}

	/**
	 * 开始微信支付
	 *
	 * @param wxPayBean
	 */
	public void payWx(WxPayBean wxPayBean) {
		// Registers with the bean's own app id before sending, so registration and request.appId
		// use the same value.
		api.registerApp(wxPayBean.getAppid());
		PayReq request = new PayReq();
		request.appId = wxPayBean.getAppid();
		request.partnerId = wxPayBean.getMch_id();
		request.prepayId = wxPayBean.getPrepay_id();
		request.nonceStr = wxPayBean.getNonce_str();
		request.timeStamp = String.valueOf(wxPayBean.getTimestamp());
		// Constant package value sent with every request; the sign from the bean is passed through
		// unchanged and is not recomputed here.
		request.packageValue = "Sign=WXPay";
		request.sign = wxPayBean.getSign();
		// Hands the request to the WeChat app; no payment result comes back through this method.
		api.sendReq(request);

	}

	/**
	 * 获取支付模式
	 */
	public void findPayDetails(String orderId, boolean notice,
			final PayDetailsCallBack callBack) {
		// On success, failures aside, the entity goes either to the paid-state lookup or straight
		// to operatePay; exceptions and errors are forwarded to callBack.
		payModel.findPayDetails(orderId,notice, new
				MVPModelCallbacks<PayListEntity>() {
			@Override
			public void onSuccess(
					PayListEntity payListEntity) {
				handleEntity(payListEntity);
			}
			public void handleEntity(PayListEntity payListEntity) {
				// The extra lookup runs only when isCheckInfo is set and the entity is non-null; a
				// null entity reaches operatePay, which then does nothing.
				if (PayCreater.getInstance().isCheckInfo && payListEntity != null) {
					getPayState(payListEntity, callBack);
				} else {
					operatePay(payListEntity, callBack);
				}
			}

			@Override
			public void onException(BaseModel baseModel) {
				callBack.postException(baseModel);

			}

			@Override
			public void onError(Throwable throwable) {
				callBack.postErro(throwable);
			}
		});

	}
	/**
	 * 获取特训营支付模式
	 */
	public void findBookPayDetails(final String orderId,final PayDetailsCallBack callBack) {
		// Repeats the operatePay branching inline, with two differences: no paid-state check is
		// made, and the WeChat branch passes this method's orderId argument instead of
		// PayCreater's orderId.
		payModel.findBookPayDetails(orderId,  new
				MVPModelCallbacks<PayListEntity>() {
					@Override
					public void onSuccess(
							PayListEntity payListEntity) {
						handleEntity(payListEntity);
					}
					public void handleEntity(PayListEntity payListEntity) {
						if (payListEntity != null) {
							if (payListEntity.getPayType().equalsIgnoreCase("pay_type_zfb")||
									payListEntity.getPayType().equalsIgnoreCase("pay_type_hbbtx")||
									payListEntity.getPayType().equalsIgnoreCase("pay_type_hbtx")) {
								//zfb支付
								StringBuffer paramsTemp = new StringBuffer();
								paramsTemp.append("payNum=");
								paramsTemp.append(payListEntity.getPayNum());
								paramsTemp.append("&");
								paramsTemp.append("price=");
								paramsTemp.append(payListEntity.getPrice());
								paramsTemp.append("&");
								paramsTemp.append("SIGN_SALT_PLACEHOLDER");// 后台约好的秘钥
								String sign = Md5Util.md5(paramsTemp.toString());
								String signTemp = payListEntity.getSignature();
								if (sign.equals(signTemp)) {//签名校验正确
									if (checkIsInstallZFBN(activity)) {//支付宝是否存在
										callBack.successCallZfbPay(payListEntity);
									}else {
										Toast.makeText(activity, "请先安装支付宝！",
												Toast.LENGTH_SHORT).show();
									}
							  }else{
									callBack.faileCallZfbPay(payListEntity);
								}
							}else if (payListEntity.getPayType().equalsIgnoreCase("pay_type_wxzf")) {
								//微信支付
								if(WXAPIFactory.createWXAPI(activity, PayCreater.getInstance().APPID).isWXAppInstalled()){
									callBack.callwxPay(orderId);
								}else {
									Toast.makeText(activity,"请先安装微信！",Toast.LENGTH_SHORT).show();
								}
							}
						}
						}

					@Override
					public void onException(BaseModel baseModel) {
						callBack.postException(baseModel);

					}

					@Override
					public void onError(Throwable throwable) {
						callBack.postErro(throwable);
					}
				});


	}

	public static boolean checkIsInstallZFBN(Context context){
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		return componentName != null;
	}

	/**
	 * 分享
	 * @param title
	 * @param description
	 * @param imageUrl
	 * @param shareUrl
	 */
	public void sharePurchase(int type,String title, String description,
			String imageUrl, final String shareUrl) {
		// Opens the OnekeyShare sheet fixed to one platform: type 1 selects WeChat friends, and
		// any other value selects WeChat Moments.
		OnekeyShare oks = new OnekeyShare();
		oks.setText(description);
		oks.setImageUrl(imageUrl);
		oks.setTitle(title);
		// Only the link shown in the share is passed through getShareUrl; the delayed report below
		// keeps the raw shareUrl argument.
		String url = WapLoginFreeUtis.getShareUrl(shareUrl);
		oks.setUrl(url);
		final int platType=type;
		if (type==1){
			oks.setPlatform(Wechat.NAME);
		}else {
			oks.setPlatform(WechatMoments.NAME);
		}
		oks.show(activity);
		// Reports the share one second after the sheet opens, whether or not the user finished
		// sharing. new Handler() binds to the calling thread's Looper, so this must run on a
		// thread that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				goodsDetailShareBuy(shareUrl,platType);
			}
		}, 1000);
	}

	/**
	 * 分享购买
	 */
	private void goodsDetailShareBuy(String goodsId,int platformType) {
        // Builds the report URL from the value passed as goodsId plus the platform type. On
        // success it runs iPayWebView if one was given; the response body and all failures are
        // ignored.
        String shareUrl = WapJumpUtils.getGoodsDetailShareUrl(goodsId,platformType);
        payModel.goodsDetailShareBuyShared(shareUrl, new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String s) {
				handleShared(s);
            }
			public void handleShared(String s){
				if (iPayWebView != null) {
					iPayWebView.execute();
				}
			}
            @Override
            public void onException(BaseModel baseModel) {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

	/**
	 * 处理支付
	 * @param payListEntity
	 */
	public void operatePay(PayListEntity payListEntity,PayDetailsCallBack back){
		// Picks a payment path from the entity's pay type. A null entity does nothing, and so does
		// a type matching none of the four names.
		if (payListEntity != null) {
			// Names are compared case-insensitively, and getPayType() must not be null or
			// equalsIgnoreCase throws.
			if (payListEntity.getPayType().equalsIgnoreCase("pay_type_zfb")||
					payListEntity.getPayType().equalsIgnoreCase("pay_type_hbbtx")||
					payListEntity.getPayType().equalsIgnoreCase("pay_type_hbtx")) {
				//zfb支付
				StringBuffer paramsTemp = new StringBuffer();
				paramsTemp.append("payNum=");
				paramsTemp.append(payListEntity.getPayNum());
				paramsTemp.append("&");
				paramsTemp.append("price=");
				paramsTemp.append(payListEntity.getPrice());
				paramsTemp.append("&");
				paramsTemp.append("SIGN_SALT_PLACEHOLDER");// 后台约好的秘钥
				// The signed text is payNum, then price, then the fixed suffix. For example,
				// payNum 3 and price 9.9 give "payNum=3&price=9.9&" plus the suffix, and the MD5
				// of that must equal getSignature() exactly, since String.equals is
				// case-sensitive.
				String sign = Md5Util.md5(paramsTemp.toString());
				String signTemp = payListEntity.getSignature();
				// A mismatch goes to faileCallZfbPay without checking whether the app is
				// installed.
				if (sign.equals(signTemp)) {//签名校验正确
					// Checked only after the signature passes; when no app handles the scheme, the
					// user sees a Toast and no callback fires.
					if (checkIsInstallZFBN(activity)) {//支付宝是否存在
						back.successCallZfbPay(payListEntity);
					}else {
						Toast.makeText(activity, "请先安装支付宝！",
								Toast.LENGTH_SHORT).show();
					}
				}else{
					back.faileCallZfbPay(payListEntity);
				}
			}else if (payListEntity.getPayType().equalsIgnoreCase("pay_type_wxzf")) {
				//微信支付
				if(WXAPIFactory.createWXAPI(activity, PayCreater.getInstance().APPID).isWXAppInstalled()){
					// Uses PayCreater's shared orderId, not a value from the entity.
					back.callwxPay(PayCreater.getInstance().orderId);
				}else {
					Toast.makeText(activity,"请先安装微信！",Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 获取订单是否支付完成
	 */
	public void getPayState(final PayListEntity payListEntity,final PayDetailsCallBack callBack) {
		// Asks whether PayCreater's current orderId is already paid. A reply whose order id passes
		// CommonUtils.checkString counts as paid, and operatePay is skipped. A null reply, a
		// failing order id, an exception or an error all fall back to operatePay with the original
		// entity, so a failed lookup still leads on to payment.
		payModel.getPayState(PayCreater.getInstance().orderId,  new
				MVPModelCallbacks<PayStateEntity>() {
					@Override
					public void onSuccess(
							PayStateEntity payStateEntity) {
						handleState(payStateEntity);
					}
					public void handleState(PayStateEntity payStateEntity) {
						if (payStateEntity != null&& CommonUtils.checkString(payStateEntity.getOrderId())){
							// If the order counts as paid but PayCreater.callBack is null, nothing
							// happens: success is not reported and operatePay does not run.
							if (PayCreater.getInstance().callBack!=null){
								// The user state is refreshed before success is reported with the
								// server's order id.
								PayCreater.getInstance().callBack.updateUserState();
								PayCreater.getInstance().callBack.paySuccess(payStateEntity.getOrderId());
							}
						}else {
							operatePay(payListEntity,callBack);
						}
						}


					@Override
					public void onException(BaseModel baseModel) {
						operatePay(payListEntity,callBack);
					}

					@Override
					public void onError(Throwable throwable) {
						operatePay(payListEntity,callBack);
					}
				});

	}

	/**
	 * 从商品分享
	 */
	public void shareCommodityInfo(String result) {
		// Expects result to be a JSON object with one extra character at each end; substring(1,
		// length - 1) keeps the characters between them. A result shorter than two characters
		// throws StringIndexOutOfBoundsException, which the catch below does not handle.
		try {
			String strip1 = result.substring(1, result.length() - 1);
			JSONObject jsonobj = new JSONObject(strip1);
			// Each of the four keys must exist and hold a string. A missing key throws
			// JSONException, which is caught below and nothing is shared; a non-string value
			// throws ClassCastException.
			final String name = (String) jsonobj.get("name");
			final String img = (String) jsonobj.get("img");
			final String comId = (String) jsonobj.get("comId");
			final String desc = (String) jsonobj.get("desc");

			// The share template comes from the server. The sheet opens only on success with a
			// non-null entity; every other outcome shows the same Toast.
			payModel.shareGoodsDetailContent(new MVPModelCallbacks<ShareContentEntity>() {
				@Override
				public void onSuccess(ShareContentEntity shareContentEntity) {
					handleContent(shareContentEntity);
				}

				public void handleContent(ShareContentEntity shareContentEntity) {
					if (shareContentEntity != null) {
						// A desc from the page that passes checkString overrides the template
						// body. Each "BX" in the templates becomes the product name, so name "Tea"
						// turns "Buy BX now" into "Buy Tea now". replaceAll treats $ and \ in the
						// name as replacement syntax.
						final String shareContent = CommonUtils.checkString(desc)? desc : shareContentEntity.getTxContent().replaceAll("BX", name);
						final String shareTitle = shareContentEntity.getTxTitle().replaceAll("BX", name);
						final String weiboText = shareContentEntity.getWeiboContent().replaceAll("BX", name);
						String weiboLink = shareContentEntity.getWeiboLink();
						final String imageUrl = img;
						String tempUrl="";
						// userOriLink 0 uses the server's txLink, and 1 builds a link from comId;
						// any other value leaves the share URL empty.
						if (shareContentEntity.getUserOriLink() == 0) {
							tempUrl=shareContentEntity.getTxLink();
						} else if (shareContentEntity.getUserOriLink() == 1) {
							tempUrl=WapLoginFreeUtis.getShareUrl(comId);
						}
						final String shareUrl =tempUrl;
						ShareHelper2.share(activity,new ShareBuilder()
								.setTitle(shareTitle)
								.setContent(shareContent)
								.setImageUrl(imageUrl)
								.setShareUrl(shareUrl)
								.setLauncherResId(R.drawable.v3_0_ic_share_launcher)
								.setContentCustomizeCallback(new ShareContentCustomizeCallback() {
									@Override
									public void onShare(
											Platform platform,
											Platform.ShareParams shareParams) {
										// WeChat Moments gets the body as its title. Sina Weibo
										// gets text plus link with the URL cleared. Every other
										// platform gets title, text, image and link.
										if (platform.getName()
												.equalsIgnoreCase("WeChatMoments")) {
											shareParams.setTitle(shareContent);
											shareParams.setImageUrl(imageUrl);
											shareParams.setTitleUrl(shareUrl);
											shareParams.setUrl(shareUrl);
										} else if (platform.getName().
												equalsIgnoreCase(SinaWeibo.NAME)) {
											shareParams.setUrl("");
											shareParams.setText(weiboText + weiboLink);
										}else {
											shareParams.setTitle(shareTitle);
											shareParams.setText( shareContent);
											shareParams.setImageUrl(imageUrl);
											shareParams.setTitleUrl(shareUrl);
											shareParams.setUrl(shareUrl);
										}
									}
								}));
					}else {
						Toast.makeText(activity,"暂不支持分享",Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void onException(BaseModel baseModel) {
					Toast.makeText(activity,"暂不支持分享",Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onError(Throwable throwable) {
					Toast.makeText(activity,"暂不支持分享",Toast.LENGTH_SHORT).show();

				}
			});
		} catch (JSONException e) {
			// A malformed payload only prints the stack trace; the user sees no Toast.
			e.printStackTrace();
		}
	}

	/**
	 * 创建特训营订单
	 */
	public void createBookOrder(int id,PayOrderModelCallbacks<OrderDetailEntity> callbacks) {
		// Packs comId, source from PayCreater.appType, os fixed at 2 and the signed-in user's uid
		// into a JSON object. Its text is DES-encrypted and the cipher text is sent as the order
		// request, with callbacks receiving the result directly. PayCreater.callBack must be set
		// and return user info here.
		com.alibaba.fastjson.JSONObject jsonobj = new com.alibaba.fastjson.JSONObject();
		jsonobj.put("comId",id);//添加课程商品id
		jsonobj.put("source",PayCreater.getInstance().appType);
		jsonobj.put("os",2);
		jsonobj.put("userId",PayCreater.getInstance().callBack.getWapUserInfo().getUid());
		String s=DesCrypto.INSTANCE.encrypt(jsonobj.toString(), "DES_KEY_PLACEHOLDER");
		Log.d("testDES",s);
		Log.d("testDES",DesCrypto.INSTANCE.decrypt(s,"DES_KEY_PLACEHOLDER"));
		payModel.createBookOrder(s, callbacks);
	}
	/**
	 * 获取支付宝签名信息
	 */
	public void getZFBPayInfo(String orderNo,
							  final ZfbSignInfoCallBack callBack) {
		// Calls callBack only when the returned signature passes CommonUtils.checkString;
		// otherwise, and on any exception or error, callBack is never called.
		payModel.getZFBPayInfo(orderNo, new MVPModelCallbacks<AlipayEntity>() {
			@Override
			public void onSuccess(AlipayEntity alipayEntity) {
				handleEntity(alipayEntity);
			}
			public void handleEntity(AlipayEntity alipayEntity){
				if (CommonUtils.checkString(alipayEntity.getAliPaySignature())) {
					callBack.success(alipayEntity.getAliPaySignature());
				}
			}

			@Override
			public void onException(BaseModel baseModel) {

			}

			@Override
			public void onError(Throwable throwable) {

			}
		});
	}

	/**
	 * 获取红包支付宝签名信息
	 */
	public void getZFBHbPayInfo(String orderNo,String activeCode,
								final ZfbSignInfoCallBack callBack) {
		// Same as getZFBPayInfo, except that activeCode is sent along and getAliHbPaySignature is
		// read instead.
		payModel.getZFBHbPayInfo(orderNo,activeCode, new MVPModelCallbacks<AlipayEntity>() {
			@Override
			public void onSuccess(AlipayEntity alipayEntity) {
				handleEntity(alipayEntity);
			}
			public void handleEntity(AlipayEntity alipayEntity){
				if (CommonUtils.checkString(alipayEntity.getAliHbPaySignature())){
					callBack.success(alipayEntity.getAliHbPaySignature());
				}
			}

			@Override
			public void onException(BaseModel baseModel) {
			}

			@Override
			public void onError(Throwable throwable) {

			}
		});
	}
}
