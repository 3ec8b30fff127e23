/*
 * Asks the server which coupons can be applied to a set of cart goods. The parameters depend on
 * the endpoint URL the caller passes. The response is parsed as a list of coupons and handed to an
 * ActivityTools listener. Each parser outcome closes the progress dialog before calling back.
 */
package com.ys.user.tools;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ys.user.entity.EXPUserCoupon;
import com.ys.user.vo.EXPGoodsCartVo;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponTools extends core.activity.BaseTools {
	/**
	 * 获取可以使用的积分商品优惠券/商城商品优惠券（购物车）
	 * 
	 * @param goodsList
	 * @param callbackListener
	 */
	public static void getCanUseedCouponList(Context context, String url,
			List<EXPGoodsCartVo> goodsList,
			final ActivityTools.CallbackListener<List<EXPUserCoupon>> callbackListener) {
		Map<String, String> params = new HashMap<String, String>();
		// The url must be non-null because equals is called on it. Only the points-goods coupon
		// endpoint takes this branch.
		if (url.equals(CUrl.getCanUseedIntglGoodsCouponList)) {
			// Only the first cart item is sent as goodId, propertyId and count; an empty list
			// sends no parameters at all.
			if (goodsList.size() > 0) {
				params.put("goodId", "" + goodsList.get(0).goodId);
				params.put("propertyId", "" + goodsList.get(0).propertyId);
				params.put("count", "" + goodsList.get(0).count);
			}
		} else {
			// Any other endpoint receives the whole cart serialised as a JSON array under the
			// single key "goods".
			params.put("goods", "" + JSON.toJSONString(goodsList));
		}
		HttpUtil.post(params, url, new BaseParser<EXPUserCoupon>() {
			@Override
			public void pareserAll(CoreDomain codeInfo,
					List<EXPUserCoupon> userCoupons) {
				closeProgressDialog();
				if (callbackListener != null)
					callbackListener.success(codeInfo, userCoupons);
			}

			@Override
			public void pareserNetWorkError(String errMsg) {
				closeProgressDialog();
				// Network failures report a null status code to the listener.
				if (callbackListener != null)
					callbackListener.error(null, errMsg);
			}

			@Override
			public void pareserSystemError(String errMsg) {
				closeProgressDialog();
				if (callbackListener != null)
					callbackListener.error(null, errMsg);
			}

			@Override
			public void pareserError(CoreDomain codeInfo, String errMsg) {
				closeProgressDialog();
				if (callbackListener != null)
					callbackListener.error(codeInfo, errMsg);
			}
		});
	}

	/**
	 * Listener type declared alongside this class; getCanUseedCouponList itself takes
	 * ActivityTools.CallbackListener instead.
	 */
	public interface CallbackListener<T> {
		void success(CoreDomain code, T info);

		void error(CoreDomain code, String errMsg);
	}
}
