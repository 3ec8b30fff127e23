/*
 * Holds the server addresses the app calls, as public static strings. The base address comes from
 * the shop.url system property, falling back to the built-in default, and nearly every other field
 * is that base plus a relative path, joined by plain string concatenation when the class is first
 * loaded. These fields are computed once, in declaration order, so setting the property or
 * reassigning Url afterwards leaves the derived addresses unchanged. The only fields not built
 * from Url are miniapp_originalid, AESKEY and shareGameImage.
 */
package com.tencent.qcloud.xiaozhibo;

/*
 * 连接的域名
 * */
public class CUrlBase {

    /**
     * System.getProperty returns the shop.url value when that property was set before this class
     * loaded, and the built-in default otherwise. Each path below is appended with no separator,
     * so the value must end with a slash: with the default, login is the default address followed
     * by phone/login.htm, while a base lacking the final slash would run the two together as
     * ...appphone/login.htm.
     */
    public static String Url = System.getProperty("shop.url", "https://app.shop.example/app/");
    /**
     * A fixed literal, not derived from Url, so setting shop.url leaves it as written; like every
     * field in this class it is public, static and non-final, so any code can reassign it at
     * runtime.
     */
    public static String miniapp_originalid = "YOUR_MINIAPP_ORIGINAL_ID";//线上的小程序id

    /**
     * Also a plain literal outside the Url scheme, unaffected by the shop.url property.
     */
    public static String AESKEY = "YOUR_AES_KEY";

    /**
     * Written out in full instead of being built from Url, so pointing shop.url at another server
     * does not move this image address with it; it stays on the default host.
     */
    public static String shareGameImage = "https://app.shop.example/static/share_dsq.png";// 分享游戏时需要用到的图片（下载）

    /**
     * Static field initializers run in textual order, so Url is already set when this and each
     * later address is computed. Moving a derived field above Url fails to compile when it names
     * Url directly, and with the qualified CUrlBase.Url it would read null and start with the text
     * null. No path here carries a query string; each ends at its .htm file name.
     */
    public static String list_all_area_phone = Url + "phone/list_all_area_phone.htm";

    //CUrl的数据
    public static String loginout = Url + "phone/loginout.htm";//退出
    /**
     * Account fields use the phone/ module prefix, so with the default base this value is the
     * default address followed by phone/kaptcha.htm; the module name comes first, then the file.
     */
    public static String kaptcha = Url + "phone/kaptcha.htm";//验证码
    public static String check_login = Url + "phone/check_login.htm";//检查登录
    public static String login = Url + "phone/login.htm";//登录
    public static String saveRegister = Url + "phone/saveRegister.htm";//注册
    public static String get_appversion = Url + "phone/get_appversion.htm";//取得版本信息
    public static String getMobileVerifyCode = Url + "phone/getMobileVerifyCode.htm";//取验证码
    public static String loginByPhoneCode = Url + "phone/loginByPhoneCode.htm";//用手机验证码登录
    public static String getpassword = Url + "phone/getpassword.htm";//取回密码
    public static String changepassword = Url + "phone/changepassword.htm";//修改密码

    public static String usercenter = Url + "phone/usercenter.htm";//用户中心

    /**
     * All four address fields are plain Strings under phone/, so the compiler cannot tell them
     * apart: swapping two values would send requests to another server action instead of failing
     * to build.
     */
    public static String getMyAddressList = Url + "phone/getMyAddressList.htm";//取地址
    public static String saveDeleteMyAddress = Url + "phone/saveDeleteMyAddress.htm";//删除地址
    public static String saveAddressDefault = Url + "phone/saveAddressDefault.htm";//设置默认地址
    public static String saveMyAddress = Url + "phone/saveMyAddress.htm";//添加地址

    public static String getTopAdvert = Url + "phone/getTopAdvert.htm";//取导航图片地址

    /**
     * Regular goods use goods/, distinct from the integralgoods/ and introgoods/ prefixes below;
     * keeping the right prefix matters because the same file name under another module is a
     * different address.
     */
    public static String getRecommendGoodsClassList = Url + "goods/getRecommendGoodsClassList.htm";//取所有的商品分类列表

    public static String getEnterpriseCultureClassList = Url + "news/getEnterpriseCultureClassList.htm";//厚德文化类别列表
    public static String getEnterpriseAdvertVideoList = Url + "news/getEnterpriseAdvertVideoList.htm";//厚德文化视频列表

    /**
     * Points-goods addresses are under integralgoods/, e.g. the default base plus
     * integralgoods/getIntegralGoodsList.htm.
     */
    public static String getIntegralGoodsList = Url + "integralgoods/getIntegralGoodsList.htm";//取积分最新和荐推列表

    public static String getMyPointRecordInfo = Url + "phone/getMyPointRecordInfo.htm";//取我的积分记录信息

    public static String getNearbyStoreList = Url + "store/getNearbyStoreList.htm";//取附近的店铺
    /**
     * Activity listings come from interaction/, while store-run activity details use store/, e.g.
     * getStoreActivitiyDetail; the file name in each string is sent exactly as written, whatever
     * the field is called.
     */
    public static String getNewActivityList = Url + "interaction/getNewActivityList.htm";//取最新的活动、有奖答题，普通活动，调查
    public static String getActivityList = Url + "interaction/getActivityList.htm";//取活动列表

    public static String getAllOfficialActivityList = Url + "interaction/getAllOfficialActivityList.htm";//场馆页面-潮活动
    public static String getAllAttentionStoreActivityList = Url + "interaction/getAllAttentionStoreActivityList.htm";//场馆页面-潮活动

    public static String getAppMenu = Url + "phone/getAppMenu.htm";//取app菜单列表
    public static String getLearningClass = Url + "news/getLearningClass.htm";//取学习类别
    public static String getLearningNewsList = Url + "news/getLearningNewsList.htm";//取学习文章列表

    public static String saveUserSign = Url + "phone/saveUserSign.htm"; //保存用户签到信息
    /**
     * The message fields from here through saveDeleteMyMessage differ only in the file name after
     * phone/, so each can be changed without touching the others.
     */
    public static String saveReadMyMessage = Url + "phone/saveReadMyMessage.htm";
    public static String getUserMessageTypeList = Url + "phone/getUserMessageTypeList.htm";
    public static String getMyMessageList = Url + "phone/getMyMessageList.htm";
    public static String saveDeleteMyMessage = Url + "phone/saveDeleteMyMessage.htm";

    public static String getNewsIndex = Url + "news/getNewsIndex.htm"; //动向首页信息
    public static String getNewsList = Url + "news/getNewsList.htm"; //文章列表

    /**
     * addPhoto is a phone/ address like the other profile fields nearby; the string names only the
     * endpoint, so nothing in this class describes what the upload contains.
     */
    public static String addPhoto = Url + "phone/addPhoto.htm"; //上传头像
    public static String getStartUpSetting = Url + "phone/getStartUpSetting.htm"; //获取启动页面信息
    public static String writeFeedback = Url + "phone/writeFeedback.htm"; //写入反馈信息
    public static String perfect_details = Url + "phone/perfect_details.htm"; //写入个人信息

    public static String getThinStarNewsList = Url + "news/getThinStarNewsList.htm"; //明星瘦身新闻列表

    /**
     * Though its comment resembles that of getIntroduceGoodsList, this value sits under
     * integralgoods/ and that one under introgoods/, so the two reach different server modules.
     */
    public static String getIntegralGoodsByType = Url + "integralgoods/getIntegralGoodsByType.htm"; //取积分商品列表(商品分类，及分类列表)

    public static String getPointRecordList = Url + "phone/getPointRecordList.htm"; //取积分记录

    public static String getNaireList = Url + "interaction/getNaireList.htm"; //取调查列表
    public static String getNaireQuestionList = Url + "interaction/getNaireQuestionList.htm"; //取调查问题列表
    public static String submmitNaire = Url + "interaction/submmitNaire.htm"; //提交调查

    public static String getHotActivityList = Url + "interaction/getHotActivityList.htm"; //热门话题
    public static String getLotteryActivityList = Url + "interaction/getLotteryActivityList.htm"; //有奖参与
    public static String getVoteActivityList = Url + "interaction/getVoteActivityList.htm"; //投票

    /**
     * introgoods/ holds the recommended-product set; getIntroduceGoodsList further down uses the
     * same prefix.
     */
    public static String getRecommendIntroduceGoodsList = Url + "introgoods/getRecommendIntroduceGoodsList.htm"; //取推荐的积分商城产品
    public static String getIntroduceGoodsDetail = Url + "introgoods/getIntroduceGoodsDetail.htm"; //取推荐的积分商城产品详细
    public static String getIntroGoodsClassList = Url + "introgoods/getIntroGoodsClassList.htm"; //取积分商品分类

    public static String getIntegralGoodsDetail = Url + "integralgoods/getIntegralGoodsDetail.htm"; //取积分产品信息
    public static String saveFavoriteIntegralGoods = Url + "integralgoods/saveFavoriteIntegralGoods.htm"; //保存收藏积分产品
    public static String saveVoteActivityRegister = Url + "interaction/saveVoteActivityRegister.htm"; //投票报名
    public static String getVoteActivityUserList = Url + "interaction/getVoteActivityUserList.htm"; //投票选手列表
    public static String getVoteActivityUserDetail = Url + "interaction/getVoteActivityUserDetail.htm"; //选手详细信息


    /**
     * The points-order fields through saveUpdateIntegralGoodsOrderAddress all share
     * integralgoods/; the goods-order set further down follows the same naming under goods/, e.g.
     * saveMyIntegralOrderDelete here against saveMyGoodsOrderDelete there.
     */
    public static String getMyIntegralGoodsOrderList = Url + "integralgoods/getMyIntegralGoodsOrderList.htm"; //取自己的订单信息

    public static String getMyIntegralGoodsOrderDetail = Url + "integralgoods/getMyIntegralGoodsOrderDetail.htm"; //取自己的订单详细信息
    public static String getUserIntegralGoodsOrderDetail = Url + "integralgoods/getUserIntegralGoodsOrderDetail.htm"; //取用户订单信息
    public static String makeIntegralGoodsOrder = Url + "integralgoods/makeIntegralGoodsOrder.htm"; //生成积分订单，前台获取数据，用于确认积分订单
    public static String saveExchangeIntegralGoods = Url + "integralgoods/saveExchangeIntegralGoods.htm"; //兑换积分商品，提交积分订单
    public static String saveMyIntegralOrderDelete = Url + "integralgoods/saveMyIntegralOrderDelete.htm"; //删除积分订单
    public static String saveMyIntegralOrderConfirmReceipt = Url + "integralgoods/saveMyIntegralOrderConfirmReceipt.htm"; //确认收到货了
    public static String saveMyIntegralOrderCancle = Url + "integralgoods/saveMyIntegralOrderCancle.htm"; //用户取消订单
    public static String savePayMyIntegralOrder = Url + "integralgoods/savePayMyIntegralOrder.htm"; //提交订单，在线支付
    public static String saveUpdateIntegralGoodsOrderAddress = Url + "integralgoods/saveUpdateIntegralGoodsOrderAddress.htm"; //积分商品，订单的收货地址修改
    public static String getIntroduceGoodsList = Url + "introgoods/getIntroduceGoodsList.htm"; //取积分商品列表

    public static String getIsCollectLearningNews = Url + "news/getIsCollectLearningNews.htm"; //取是否收藏
    public static String saveCollectLearningNews = Url + "news/saveCollectLearningNews.htm"; //收藏学习内容

    public static String getStoreActivitiyDetail = Url + "store/getStoreActivitiyDetail.htm"; //取店铺活动详细信息
    public static String saveApplyActivity = Url + "interaction/saveApplyActivity.htm"; //用户报名

    public static String saveCancleUserActivity = Url + "interaction/saveCancleUserActivity.htm"; //取消我的活动订单
    public static String getUserActivityList = Url + "phone/getUserActivityList.htm"; //取我的活动订单

    public static String getFavoriteIntegralGoodsList = Url + "integralgoods/getFavoriteIntegralGoodsList.htm"; //取所有收藏过的积分商品
    /**
     * The user's own store-service orders are under phone/, while the store-side service fields
     * such as getApplyStoreSrvList use store/; a field's prefix, not its name, decides which
     * module is called.
     */
    public static String getMyApplyStoreSrvList = Url + "phone/getMyApplyStoreSrvList.htm"; //取得我的店铺服务订单列表

    public static String getMyApplyStoreSrvDetail = Url + "phone/getMyApplyStoreSrvDetail.htm"; //取得我的店铺服务订单详情
    public static String saveApplyStoreSrv = Url + "phone/saveApplyStoreSrv.htm"; //添加我的店铺服务订单
    public static String getStoreDetail = Url + "store/getStoreDetail.htm"; //取店铺详细信息
    public static String getShowStoreSrvItems = Url + "interaction/getShowStoreSrvItems.htm"; //取店铺服务项目
    public static String getLotteryActivityRecod = Url + "interaction/getLotteryActivityRecod.htm"; //取有奖参与的兑奖记录
    public static String saveAttentionStore = Url + "store/saveAttentionStore.htm"; //保存关注店铺
    public static String saveCancleApplyStoreSrv = Url + "phone/saveCancleApplyStoreSrv.htm"; //取消店铺服务
    public static String getStoreManagerInfo = Url + "store/getStoreManagerInfo.htm"; //取店铺基本信息
    public static String getApplyStoreSrvList = Url + "store/getApplyStoreSrvList.htm"; //店铺服务
    /**
     * The store-side fields from here to saveCancleUserStoreSrv have no comments of their own;
     * each is the base plus store/ and its file name, except store_agreement, which uses cm/.
     */
    public static String getUsrAppStoreSrvDetail = Url + "store/getUsrAppStoreSrvDetail.htm";
    public static String saveConfirmUserStoreSrv = Url + "store/saveConfirmUserStoreSrv.htm";
    public static String getStoreActivityList = Url + "store/getStoreActivityList.htm";
    public static String saveCancleActivity = Url + "store/saveCancleActivity.htm";
    public static String getStoreActivityUserList = Url + "store/getStoreActivityUserList.htm";
    public static String getStoreAttentionUserList = Url + "store/getStoreAttentionUserList.htm";
    public static String getAllStoreSrvItems = Url + "store/getAllStoreSrvItems.htm";
    public static String saveStoreSrvItems = Url + "store/saveStoreSrvItems.htm";
    public static String saveStoreDisplayInfo = Url + "store/saveStoreDisplayInfo.htm";
    public static String getStoreDisplayInfo = Url + "store/getStoreDisplayInfo.htm";
    public static String saveVerificationServiceCode = Url + "store/saveVerificationServiceCode.htm"; //接单
    public static String getMyApplyStore = Url + "store/getMyApplyStore.htm";
    public static String store_agreement = Url + "cm/store_agreement.htm";
    public static String saveApplyStore = Url + "store/saveApplyStore.htm";
    public static String saveCancleUserStoreSrv = Url + "store/saveCancleUserStoreSrv.htm";


    public static String getCollectLearningNews = Url + "news/getCollectLearningNews.htm";
    public static String get_tooltip = Url + "phone/get_tooltip.htm"; //取提示信息
    public static String getRecommendGoodsList = Url + "goods/getRecommendGoodsList.htm"; //特价和推荐列表
    public static String getGoodsList = Url + "goods/getGoodsList.htm"; //商品列表
    public static String getGoodsDetail = Url + "goods/getGoodsDetail.htm"; //取商品的详细信息
    public static String saveFavoriteGoods = Url + "goods/saveFavoriteGoods.htm"; //收藏商品
    /**
     * makeGoodsOrder and submmitGoodsOrder are separate goods/ addresses; by their comments,
     * makeIntegralGoodsOrder and saveExchangeIntegralGoods fill the matching roles under
     * integralgoods/.
     */
    public static String makeGoodsOrder = Url + "goods/makeGoodsOrder.htm"; //生成商品订单，用于前面下单
    public static String submmitGoodsOrder = Url + "goods/submmitGoodsOrder.htm"; //生成最终商品订单
    public static String saveToGoodsCart = Url + "goods/saveToGoodsCart.htm"; //保存商品到购物车
    public static String getMyGoodsCartList = Url + "goods/getMyGoodsCartList.htm"; //取商品购物车列表
    public static String saveMoveFromGoodsCart = Url + "goods/saveMoveFromGoodsCart.htm"; //将商品从购物车移除
    public static String saveDecreaseGoodsCart = Url + "goods/saveDecreaseGoodsCart.htm"; //更新购物车数量
    public static String getMyGoodsOrderList = Url + "goods/getMyGoodsOrderList.htm"; //取商品的订单
    public static String saveMyGoodsOrderDelete = Url + "goods/saveMyGoodsOrderDelete.htm"; //删除商品的订单
    public static String saveMyGoodsOrderConfirmReceipt = Url + "goods/saveMyGoodsOrderConfirmReceipt.htm"; //确认商品订单
    public static String getMyGoodsOrderDetail = Url + "goods/getMyGoodsOrderDetail.htm"; //取商品的订单
    public static String getUserGoodsOrderDetail = Url + "goods/getUserGoodsOrderDetail.htm"; //取商品的订单
    public static String saveMyGoodsOrderCancle = Url + "goods/saveMyGoodsOrderCancle.htm"; //取消商品的订单
    public static String savePayMyGoodsOrder = Url + "goods/savePayMyGoodsOrder.htm"; //购物车付款信息保存
    public static String makeGoodsCartOrder = Url + "goods/makeGoodsCartOrder.htm"; //购物车付款确认
    public static String getPayments = Url + "goods/getPayments.htm"; //取得支付方式列表
    public static String submmitGoodsCartOrder = Url + "goods/submmitGoodsCartOrder.htm"; //提交购物车订单
    /**
     * Shares its comment with submmitGoodsCartOrder yet holds a different file name, so choosing
     * between the two fields decides which server action receives the cart; savePayMyGoodsOrderNew
     * pairs with savePayMyGoodsOrder the same way.
     */
    public static String submmitGoodsCartOrderNew = Url + "goods/submmitGoodsCartOrderNew.htm"; //提交购物车订单
    public static String savePayMyGoodsOrderNew = Url + "goods/savePayMyGoodsOrderNew.htm"; //购物车付款信息保存
    public static String getGoodsClassList = Url + "goods/getGoodsClassList.htm"; //商品类别列表
    public static String getGoodsClassListPos = Url + "goods/getGoodsClassListPos.htm";
    public static String getGoodsEvaluateList = Url + "goods/getGoodsEvaluateList.htm"; //商品评价
    public static String saveGoodsEvaluate = Url + "goods/saveGoodsEvaluate.htm"; //保存评价
    public static String saveUpdateGoodsOrderAddress = Url + "goods/saveUpdateGoodsOrderAddress.htm"; //新增或修改收货地址
    public static String getSearchHotList = Url + "phone/getSearchHotList.htm"; //搜索热词
    public static String share_app_end = Url + "phone/share_app_end.htm"; //分享次数累计
    public static String saveGetIntegralCardV1 = Url + "ic_card/saveGetIntegralCardV1.htm"; //领取积分
    /**
     * The field name joins module and file with an underscore, but the value keeps them as a
     * directory and file: the base plus jfk/get_records.htm.
     */
    public static String jfk_get_records = Url + "jfk/get_records.htm";

    /**
     * Like store_agreement, this page sits under cm/ rather than phone/.
     */
    public static String regProtocol = Url + "cm/protocol.htm";//用户注册协议

    public static String saveGameLogin = Url + "game/saveGameLogin.htm"; //游戏登录

    /**
     * Game and slimming-tips addresses use their own prefixes, game/ and slimming_tips/, the
     * latter distinct from the slimming/ prefix used just below.
     */
    public static String getSlimmingTipsList = Url + "slimming_tips/getSlimmingTipsList.htm"; //取减肥贴士列表

    public static String getUserSlimmingDiaryList = Url + "slimming/getUserSlimmingDiaryList.htm"; //取我的减肥日志列表

    public static String getUserSlimmingArchives = Url + "slimming/getUserSlimmingArchives.htm"; //取我的减肥档案

    public static String getStatisticsSlimmingRecords = Url + "slimming/getStatisticsSlimmingRecords.htm"; //取减肥统计记录列表
    public static String saveUpdateUserWeightInfo = Url + "slimming/saveUpdateUserWeightInfo.htm"; //修改体重
    /**
     * Its comment matches saveUpdateUserWeightInfo above, but the paths differ, so the two fields
     * call separate slimming/ actions.
     */
    public static String saveEditUserWeightInfo = Url + "slimming/saveEditUserWeightInfo.htm"; //修改体重
    public static String saveUserSlimmingRecord = Url + "slimming/saveUserSlimmingRecord.htm"; //减肥记录
    public static String saveUpdateSlimmingDiary = Url + "slimming/saveUpdateSlimmingDiary.htm";  //保存减肥日志内容
    public static String saveDeleteSlimmingRecord = Url + "slimming/saveDeleteSlimmingRecord.htm";  //删除减肥记录
    public static String saveAddUserWeightInfo = Url + "slimming/saveAddUserWeightInfo.htm"; //添加日体重
    public static String getUserSlimmingDiaryDetail = Url + "slimming/getUserSlimmingDiaryDetail.htm"; //日志详细内容

    /**
     * Kept under interaction/ with the other activity lists rather than under a module of its own.
     */
    public static String getLogisticsActivityList = Url + "interaction/getLogisticsActivityList.htm"; //取正在进行的物流活动

    /**
     * Electronic live addresses use eleclive/, separate from the live/ module used by the
     * live-room fields at the end.
     */
    public static String getElecLiveList = Url + "eleclive/getElecLiveList.htm"; //取电子直播列表

    public static String getPicElecLiveList = Url + "eleclive/getPicElecLiveList.htm"; //取电子直播图片
    public static String getElecLiveMgrInfoList = Url + "eleclive/getElecLiveMgrInfoList.htm"; //取电子直播管理信息
    public static String getUserElecLiveDetail = Url + "eleclive/getUserElecLiveDetail.htm"; //取电子直播信息
    public static String getElecLiveUserCount = Url + "eleclive/getElecLiveUserCount.htm"; //取电子直播用户数

    /**
     * Material addresses from here down to getMaterialReview all use material/, e.g. the base plus
     * material/getMaterialDetail.htm for a detail request.
     */
    public static String getMaterialCategoryList = Url + "material/getMaterialCategoryList.htm"; //取我的素材类别列表
    public static String getCatMaterialList = Url + "material/getCatMaterialList.htm"; //根据分类ID取素材列表


    public static String getMaterialAttUserList = Url + "material/getMaterialAttUserList.htm"; //取所有素材列表，可按照未读排列
    public static String getAttentionMaterialList = Url + "material/getAttentionMaterialList.htm"; //取关注素材列表

    public static String getHotMaterialList = Url + "material/getHotMaterialList.htm"; //取热门素材列表

    public static String getRecommendMaterialList = Url + "material/getRecommendMaterialList.htm"; //取推荐素材列表


    public static String getMyMaterialAccessory = Url + "material/getMyMaterialAccessory.htm"; //取我的素材信息，素材的未读情况

    public static String getMyMaterialInfo = Url + "material/getMyMaterialInfo.htm"; //取我的素材信息
    public static String getUserMaterialInfo = Url + "material/getUserMaterialInfo.htm"; //取用户作者素材列表，用于他人作者展示
    public static String getMaterialDetail = Url + "material/getMaterialDetail.htm"; //素材详细信息


    public static String saveSupportMaterial = Url + "material/saveSupportMaterial.htm"; //点赞
    public static String saveAttentionMaterialUser = Url + "material/saveAttentionMaterialUser.htm"; //关注作者
    public static String saveDownloadMaterial = Url + "material/saveDownloadMaterial.htm"; //下载素材

    public static String saveDownloadMaterialAccessory = Url + "material/saveDownloadMaterialAccessory.htm"; //下载素材附件

    public static String saveCollectMaterialAccessory = Url + "material/saveCollectMaterialAccessory.htm"; //收藏素材附件
    public static String saveDeleteMaterial = Url + "material/saveDeleteMaterial.htm"; //删除素材
    public static String getCollectMaterialAccessory = Url + "material/getCollectMaterialAccessory.htm"; //收藏夹


    public static String getMaterialSubList = Url + "material/getMaterialSubList.htm"; //取订阅中心列表
    public static String getSubMaterialList = Url + "material/getSubMaterialList.htm"; //取指定ID的素材列表，用于订阅发布后查询

    public static String getUnReadedCount = Url + "material/getUnReadedCount.htm"; //取未读消息+订阅作者未读数量


    public static String getSearchMaterialList = Url + "material/getSearchMaterialList.htm"; //搜索素材

    public static String saveMaterialNew = Url + "material/saveMaterialNew.htm"; //保存新素材

    public static String getUserMaterialAccessory = Url + "material/getUserMaterialAccessory.htm"; //取指定素材信息

    public static String getMaterialConfig = Url + "material/getMaterialConfig.htm"; //素材参数

    public static String getMaterialReview = Url + "material/getMaterialReview.htm"; //根据ID取素材点评内容

    public static String getActivitySignUserList = Url + "interaction/getActivitySignUserList.htm"; //取活动用户

    public static String saveSignActivity = Url + "interaction/saveSignActivity.htm"; //签到

    /**
     * Although activity fields mostly use interaction/, this one is under phone/, unlike
     * getActivitySignUserList just above.
     */
    public static String getActivityUserList = Url + "phone/getActivityUserList.htm"; //取得用户签到信息


    /**
     * The three coupon fields are the only ones in this class that use the coupon/ prefix.
     */
    public static String getCanUseedGoodsCouponList = Url + "coupon/getCanUseedGoodsCouponList.htm"; //取能够使用的优惠券，适用于商品
    public static String getCanUseedIntglGoodsCouponList = Url + "coupon/getCanUseedIntglGoodsCouponList.htm"; //取能够使用的优惠券，适用于积分商品

    public static String getMyCouponList = Url + "coupon/getMyCouponList.htm"; //取我的优惠券列表

    //直播
    public static String getUserImSign = Url + "live/getUserImSign.htm";
    /**
     * Every field from getUserImSign to the end uses live/, so with the default base this one is
     * the default address followed by live/saveCreateLiveRoom.htm.
     */
    public static String saveCreateLiveRoom = Url + "live/saveCreateLiveRoom.htm";
    public static String getLiveConfig = Url + "live/getLiveConfig.htm";
    public static String addPusher = Url + "live/addPusher.htm";
    public static String addAudience = Url + "live/addAudience.htm";
    public static String delPusher = Url + "live/delPusher.htm";
    public static String delAudience = Url + "live/delAudience.htm";
    public static String getLiveRoomList = Url + "live/getLiveRoomList.htm";
    public static String getMemberLiveRoomList = Url + "live/getMemberLiveRoomList.htm";
    public static String getPushers = Url + "live/getPushers.htm";
    public static String getLiveRoomUsers = Url + "live/getLiveRoomUsers.htm";
    public static String getLiveRoomInfo = Url + "live/getLiveRoomInfo.htm";
    public static String toogleAttention = Url + "live/toogleAttention.htm";
    public static String getLiveRoomGoodsList = Url + "live/getLiveRoomGoodsList.htm";
    public static String getLiveRoomGifts = Url + "live/getLiveRoomGifts.htm";
    public static String getLiveRoomUserInfo = Url + "live/getLiveRoomUserInfo.htm";
    public static String saveKickOutAudience = Url + "live/saveKickOutAudience.htm";
    public static String saveBannedAudience = Url + "live/saveBannedAudience.htm";
    public static String getLiveRoomShareInfo = Url + "live/getLiveRoomShareInfo.htm";
    public static String saveMonitor = Url + "live/saveMonitor.htm";
    public static String sendGift = Url + "live/sendGift.htm";
    public static String addLike = Url + "live/addLike.htm";
    public static String getLiveNotAllowRuleList = Url + "live/getLiveNotAllowRuleList.htm";
    public static String saveLiveRoomTipOff = Url + "live/saveLiveRoomTipOff.htm";
    public static String saveAllBannedAudience = Url + "live/saveAllBannedAudience.htm";
    public static String getIngLiveRedPacketActTimeList = Url + "live/getIngLiveRedPacketActTimeList.htm";
    public static String drawLiveRedPacketAct = Url + "live/drawLiveRedPacketAct.htm";
    public static String getBigLiveRedPacketActRecordList = Url + "live/getBigLiveRedPacketActRecordList.htm";
    /**
     * Last of the derived addresses; any endpoint added after it still sees Url set, because it
     * too is initialized after Url in textual order.
     */
    public static String getLiveRoomExplainGoods = Url + "live/getLiveRoomExplainGoods.htm";

}
