/*
 * Handles the pay screen. pay checks the pay switch and the amount, then queries pay channels.
 * Each create method sends an order to OrderManager with a callback that later starts web, union
 * or Alipay payment in the view. Those callbacks read the package-private view and context.
 */
package com.valrovan.official.presenter;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.mvp.PayContract;
import com.valrovan.official.common.AppState;
import com.valrovan.official.login.OrderManager;
import com.valrovan.official.vo.InitialResult;

/**
 * 充值界面逻辑处理类
 */
public class PayPresenter implements PayContract.Presenter {
    /** context */
    Context context;
    /** 视图 */
    PayContract.View view;
    /** 逻辑层 */
    private OrderManager repo;

    public PayPresenter(Context context, PayContract.View view) {
        this.context = context;
        this.view = view;
        repo = OrderManager.getInstance();
    }

    @Override
    public void pay(String money) {
        // 支付开关校验
        if (AppState.isReady()) {
            InitialResult result = AppState.initialResult;
            if (!result.is_pay) {
                // With paying off, the server's notice is shown and nothing else happens.
                view.showPayNotice(result.pay_notice);
                return;
            }
        }

        // 金额校验
        Pair<Boolean, String> moneyCheckResult = repo.parsePayAmount(money);
        // parsePayAmount returns (ok, text). On failure the text is the message; on success it is
        // a number string, such as "600", which is parsed to 600L for the channel query.
        if (!moneyCheckResult.first) {
            view.showError(moneyCheckResult.second);
        } else {
            // 获取渠道
            repo.queryPayChannels(context, Long.parseLong(moneyCheckResult.second), new PayChannelsCallback(this, moneyCheckResult));
        }
    }

    /**
     * Each order callback gets mMoneyFen as orderTime and custom as orderId, for the view's pay
     * call. OrderManager takes server, role, amount, product, description (the role name), attach
     * (custom), pay channel (none is known here) and extra; the server name has no slot.
     */
    @Override
    public void createWebOrder(String productId, String productName, long mMoneyFen, String custom,
                               String serverId, String serverName, String roleId, String roleName, String extra) {
        repo.createWebOrder(context, serverId, roleId, mMoneyFen, productId, productName, roleName, custom, null, extra,
                new WebOrderCallback(this, mMoneyFen, custom));
    }

    @Override
    public void createUnionPayOrder(String productId, String productName, long mMoneyFen, String custom,
                                    String serverId, String serverName, String roleId, String roleName, String extra) {
        // Same argument order as createWebOrder; only the order method and the callback type
        // differ.
        repo.createUnionPayOrder(context, serverId, roleId, mMoneyFen, productId, productName, roleName, custom, null, extra,
                new UnionPayOrderCallback(this, mMoneyFen, custom));
    }

    @Override
    public void createApOrder(String productId, String productName, long mMoneyFen, String custom,
                              String serverId, String serverName, String roleId, String roleName, String extra) {
        // Same argument order again, answered by PayOrderCallback.
        repo.createApOrder(context, serverId, roleId, mMoneyFen, productId, productName, roleName, custom, null, extra,
                new PayOrderCallback(this, mMoneyFen, custom));
    }
}
