// The server stand-in: a small working replacement for the platform's server (not part of the app).
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.str;

/**
 * The endpoints of the seller's money: my account, the balance and its details,
 * withdrawals to a bank card or Alipay with an SMS code, the Alipay account, bank cards and the
 * bank list, rewards (bonus) and their withdrawal, and the distribution deposit: its pay order,
 * its state and the request to return it.
 * <p>
 * State: shops.available_amount is the balance; cash_accounts holds the rest of a seller's money
 * side (real-name state, pending and reward amounts); trades and bonus_records are the details
 * (newest first, ten a page); bank_cards and alipay_accounts share one id sequence, since a
 * withdrawal names either by card_id. SMS code types: "card" for a bank card, "ali_card" for
 * Alipay and the wallet. A withdrawal lowers the balance at once and waits for review (state 0).
 */
final class AccountMoneyApi {

    /** Smallest withdrawal, and the most that may be withdrawn in one day. */
    private static final BigDecimal LOWEST = new BigDecimal("100");
    private static final BigDecimal DAILY_LIMIT = new BigDecimal("5000");
    /** Fee on each withdrawal to a bank card or Alipay account. */
    private static final BigDecimal SERVICE_FEE = new BigDecimal("2.00");
    private static final int PAGE_SIZE = 10;

    private AccountMoneyApi() {
    }

    static void addTo(Map<String, MerchantServer.Endpoint> endpoints, final Store store) {
        // cashIndexUrl: my account: balance, deposit, reward, gift-card amount and shop type
        endpoints.put("/cash/index.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> account = account(store, user);
            Map<String, Object> deposit = store.find("deposits", "user_id", str(user, "user_id"));
            boolean paid = "1".equals(str(deposit, "pay_state"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total_amount", fmt(balance(store, user)));
            data.put("deposit_state", paid ? "1" : "0");
            data.put("deposit_amount", paid ? str(deposit, "total_amount") : "0.00");
            data.put("bonus", fmt(amount(account, "bonus_amount")));
            data.put("gift_amount", fmt(amount(account, "gift_amount")));
            data.put("shop_type", storeType(store, user));
            return Call.ok("data", data);
        });

        // cashShopTypeUrl: the shop's type ("3" a platform shop)
        endpoints.put("/cash/shop_type.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("type", storeType(store, user));
            return Call.ok("data", data);
        });

        // cashAuthUrl: the real-name check before adding a card: 1 passed, 3 reviewing, 2 not
        // done (the web page to do it is the app's own when web_url is empty)
        endpoints.put("/cash/auth.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> account = account(store, user);
            String checked = str(account, "shop_state");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("state", "1".equals(checked) ? "1" : "0".equals(checked) ? "3" : "2");
            data.put("real_name", str(account, "real_name"));
            data.put("web_url", "");
            return Call.ok("data", data);
        });

        // cashBalanceUrl: the balance, the amount in review, the amount withdrawn, the amount
        // still to settle, and the account's type and checks
        endpoints.put("/cash/balance.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            return Call.ok("data", balanceData(account(store, user), balance(store, user),
                    store.list("trades"), str(user, "user_id"), "wait_amount"));
        });

        // cashBalanceDetailUrl: the trades, newest first; type 1 income, 2 withdrawals, 3 the
        // others; page from 1
        endpoints.put("/cash/balance_detail.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String type = call.param("type");
            List<Map<String, Object>> chosen = new ArrayList<>();
            for (Map<String, Object> trade : mine(store.list("trades"), user)) {
                String t = str(trade, "type");
                if (type.isEmpty() || ("3".equals(type) ? !"1".equals(t) && !"2".equals(t) : type.equals(t))) {
                    chosen.add(trade);
                }
            }
            return Call.ok("data", page(chosen, call.param("page")));
        });

        // cashCardListUrl: the user's bank cards (of card_type when given)
        endpoints.put("/cash/card_ls.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            return Call.ok("data", cards(store, user, call.param("card_type")));
        });

        // bankListUrl: the banks a card can be added for
        endpoints.put("/common/bank_ls.api", call -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> bank : store.list("banks")) {
                data.add(StartApi.pick(bank, "id", "bank_name", "bank_logo"));
            }
            return Call.ok("data", data);
        });

        // cashAddUrl: adds a card of a listed bank; 10204 for a wrong bank or number
        endpoints.put("/cash/add.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String cardSn = call.param("card_sn");
            if (store.find("banks", "id", call.param("bank_id")) == null || !cardSn.matches("\\d{16,19}")) {
                return Call.fail("10204", "银行卡信息有误");
            }
            for (Map<String, Object> card : mine(store.list("bank_cards"), user)) {
                if (cardSn.equals(str(card, "card_sn"))) {
                    return Call.fail("10201", "该银行卡已添加");
                }
            }
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("id", nextCardId(store));
            card.put("user_id", str(user, "user_id"));
            card.put("bank_id", call.param("bank_id"));
            card.put("card_sn", cardSn);
            card.put("card_type", call.param("card_type").isEmpty() ? "1" : call.param("card_type"));
            store.list("bank_cards").add(card);
            return Call.ok("data", StartApi.pick(card, "id"));
        });

        // cashDelUrl: deletes one of the user's cards; 10100 while a withdrawal to it is in review
        endpoints.put("/cash/del.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> card = Call.found(own(store.find("bank_cards", "id", call.param("id")), user),
                    "10202", "银行卡不存在");
            if (inReview(store.list("trades"), str(card, "id")) || inReview(store.list("bonus_records"), str(card, "id"))) {
                return Call.fail("10100", "该卡正在提现中");
            }
            store.list("bank_cards").remove(card);
            return Call.ok();
        });

        // cashGetCodeUrl: an SMS code of type card / ali_card to the user's own mobile
        endpoints.put("/cash/get_code.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String type = call.param("type");
            if (!"card".equals(type) && !"ali_card".equals(type)) {
                return Call.fail("10212", "验证码类型错误");
            }
            if (str(user, "mobile").isEmpty() || !str(user, "mobile").equals(call.param("mobile"))) {
                return Call.fail("10212", "手机号有误");
            }
            store.newCode(call.param("mobile"), type);
            return Call.ok();
        });

        // cashBindAliUrl: binds an Alipay account (a mobile or an e-mail address), or changes the
        // one named by card_id, with an ali_card code; the new account may take one withdrawal
        // without another code (ali=first)
        endpoints.put("/cash/bind_ali.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String cardSn = call.param("card_sn");
            if (!cardSn.matches("1[3-9]\\d{9}") && !cardSn.matches("[\\w.]+@[\\w]+(\\.\\w{2,3}){1,3}")) {
                return Call.fail("10212", "支付宝账号有误");
            }
            Map<String, Object> account = null;
            if (!call.param("card_id").isEmpty()) {
                account = own(store.find("alipay_accounts", "id", call.param("card_id")), user);
                if (account == null) {
                    return Call.fail("10202", "支付宝账号不存在");
                }
            }
            if (!store.useCode(str(user, "mobile"), "ali_card", call.param("bind_code"))) {
                return Call.fail("10207", "验证码错误");
            }
            if (account == null) {
                account = new LinkedHashMap<>();
                account.put("id", nextCardId(store));
                account.put("user_id", str(user, "user_id"));
                account.put("card_type", call.param("card_type").isEmpty() ? "1" : call.param("card_type"));
                store.list("alipay_accounts").add(account);
            }
            account.put("card_sn", cardSn);
            account.put("card_name", str(account(store, user), "real_name"));
            account.put("first", "1");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("card_id", str(account, "id"));
            return Call.ok("data", data);
        });

        // cashOneUrl: what the withdrawal screen shows: the real name and mobile, the balance
        // that may be withdrawn, and the cards and Alipay account of the account type
        endpoints.put("/cash/cash_one.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            return withdrawData(store, user, balance(store, user), call.param("withdraw_account_type"));
        });

        // cashOneDataUrl: the confirmation of a withdrawal: the amount, its fee and what arrives
        endpoints.put("/cash/cash_one_data.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            return confirmData(store, user, call.param("card_id"), call.param("amount"));
        });

        // cashConfirmUrl: the withdrawal itself, checked against the code (or a first Alipay
        // binding), the balance, the lowest amount and the daily limit; it lowers the balance at
        // once and waits for review
        endpoints.put("/cash/cash_confirm.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> card = Call.found(withdrawCard(store, user, call.param("card_id")), "10202", "提现账号不存在");
            BigDecimal amount = parse(call.param("amount"));
            BigDecimal balance = balance(store, user);
            if (amount == null || amount.compareTo(LOWEST) < 0) {
                return Call.fail("10212", "提现金额不能小于100元");
            }
            if (amount.compareTo(balance) > 0) {
                return Call.fail("10212", "余额不足");
            }
            if (withdrawnToday(store.list("trades"), user).add(amount).compareTo(DAILY_LIMIT) > 0) {
                return Call.fail("10212", "超出当日提现上限");
            }
            if (!codeOrFirstBinding(store, user, card, call)) {
                return Call.fail("10207", "验证码错误");
            }
            store.find("shops", "user_id", str(user, "user_id")).put("available_amount", fmt(balance.subtract(amount)));
            Map<String, Object> trade = withdrawal(store, "trades", "TX", "提现", user, card, amount, SERVICE_FEE, "0");
            return Call.ok("data", result(trade));
        });

        // bonusBalanceUrl: the reward amounts, as the balance's
        endpoints.put("/bonus/balance.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> account = account(store, user);
            return Call.ok("data", balanceData(account, amount(account, "bonus_amount"),
                    store.list("bonus_records"), str(user, "user_id"), "bonus_wait_amount"));
        });

        // bonusBalanceDetailUrl: the reward records, newest first; type 1 withdrawals, 2 the
        // others; page from 1
        endpoints.put("/bonus/balance_detail.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            String type = call.param("type");
            List<Map<String, Object>> chosen = new ArrayList<>();
            for (Map<String, Object> record : mine(store.list("bonus_records"), user)) {
                boolean withdrawal = "2".equals(str(record, "type"));
                if (type.isEmpty() || ("1".equals(type) && withdrawal) || ("2".equals(type) && !withdrawal)) {
                    chosen.add(record);
                }
            }
            return Call.ok("data", page(chosen, call.param("page")));
        });

        // bonusOneUrl: the reward withdrawal screen: the reward that may be withdrawn, the cards
        // and the Alipay account
        endpoints.put("/bonus/bonus_one.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            return withdrawData(store, user, amount(account(store, user), "bonus_amount"), call.param("withdraw_account_type"));
        });

        // bonusOneDataUrl: the confirmation of a reward withdrawal; no card_id: to the wallet
        // (the balance), without a fee
        endpoints.put("/bonus/bonus_one_data.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            return confirmData(store, user, call.param("card_id"), call.param("amount"));
        });

        // bonusConfirmUrl: the reward withdrawal: to a card or Alipay it waits for review; to the
        // wallet it is done at once and the balance grows by it
        endpoints.put("/bonus/bonus_confirm.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            boolean toWallet = call.param("card_id").isEmpty();
            Map<String, Object> card = toWallet ? null : withdrawCard(store, user, call.param("card_id"));
            if (!toWallet && card == null) {
                return Call.fail("10202", "提现账号不存在");
            }
            Map<String, Object> account = account(store, user);
            BigDecimal amount = parse(call.param("amount"));
            BigDecimal bonus = amount(account, "bonus_amount");
            if (amount == null || amount.signum() <= 0) {
                return Call.fail("10212", "请输入提现金额");
            }
            if (amount.compareTo(bonus) > 0) {
                return Call.fail("10212", "可提现奖励不足");
            }
            String codeType = card != null && card.containsKey("bank_id") ? "card" : "ali_card";
            if (!store.useCode(str(user, "mobile"), codeType, call.param("bind_code"))) {
                return Call.fail("10207", "验证码错误");
            }
            account.put("bonus_amount", fmt(bonus.subtract(amount)));
            Map<String, Object> record = withdrawal(store, "bonus_records", "JL", toWallet ? "奖励提现到余额" : "奖励提现",
                    user, card, amount, toWallet ? BigDecimal.ZERO : SERVICE_FEE, toWallet ? "1" : "0");
            if (toWallet) {
                Map<String, Object> shop = store.find("shops", "user_id", str(user, "user_id"));
                shop.put("available_amount", fmt(balance(store, user).add(amount)));
                Map<String, Object> trade = withdrawal(store, "trades", "TX", "奖金提现到余额", user, null, amount,
                        BigDecimal.ZERO, "1");
                trade.put("type", "13");
                trade.put("direction", "1");
            }
            return Call.ok("data", result(record));
        });

        // shopBailUrl: the distribution deposit of the user's shop: its amount (by shop type
        // until paid), the shop type and whether it is paid
        endpoints.put("/shop/bail.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(store.find("shops", "user_id", str(user, "user_id")),
                    "10202", "店铺不存在");
            Map<String, Object> deposit = store.find("deposits", "user_id", str(user, "user_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total_amount", deposit != null ? str(deposit, "total_amount") : depositAmount(store, shop));
            data.put("store_type", str(shop, "store_type"));
            data.put("pay_state", deposit != null ? str(deposit, "pay_state") : "0");
            return Call.ok("data", data);
        });

        // userShopPayUrl with fee_style 3: the pay order of the distribution deposit, its amount
        // set by the shop's type; it stays unpaid until a payment channel reports it. Other fee
        // styles (the service charge) go to the other registration of the path.
        final MerchantServer.Endpoint otherPay = endpoints.get("/user_shop/pay.api");
        endpoints.put("/user_shop/pay.api", call -> {
            if (!"3".equals(call.param("fee_style"))) {
                return otherPay == null ? null : otherPay.answer(call);
            }
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> shop = Call.found(store.find("shops", "user_id", str(user, "user_id")),
                    "10202", "店铺不存在");
            if ("1".equals(str(store.find("deposits", "user_id", str(user, "user_id")), "pay_state"))) {
                return Call.fail("10201", "保证金已缴纳");
            }
            BigDecimal sent = parse(call.param("total_amount"));
            if (sent == null || sent.compareTo(new BigDecimal(depositAmount(store, shop))) != 0) {
                return Call.fail("10212", "金额有误");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("pay_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + String.format("%05d", store.list("pay_orders").size() + 1));
            order.put("user_id", str(user, "user_id"));
            order.put("type", str(shop, "store_type"));
            order.put("pay_type", call.param("pay_type"));
            order.put("fee_style", "3");
            order.put("total_amount", depositAmount(store, shop));
            order.put("state", "0");
            order.put("add_time", now());
            store.list("pay_orders").add(order);
            return Call.ok("pay_sn", str(order, "pay_sn"));
        });

        // cashDepositDetailUrl: the deposit's state (0 not paid, 1 return applied for, 2 paid)
        // and what the micro shops sold with it
        endpoints.put("/shop/cash_deposit_detail.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> deposit = store.find("deposits", "user_id", str(user, "user_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cash_deposit_state", deposit == null ? 0 : Integer.parseInt(str(deposit, "cash_deposit_state")));
            data.put("cash_deposit_num", deposit == null ? "0" : str(deposit, "cash_deposit_num"));
            data.put("cash_deposit_amount", deposit == null ? "0.00" : str(deposit, "cash_deposit_amount"));
            return Call.ok("data", data);
        });

        // cashDepositUrl: the paid deposit that may be returned
        endpoints.put("/shop/cash_deposit.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> deposit = store.find("deposits", "user_id", str(user, "user_id"));
            if (deposit == null || !"1".equals(str(deposit, "pay_state"))) {
                return Call.fail("10202", "未缴纳保证金");
            }
            return Call.ok("data", StartApi.pick(deposit, "fee_id", "total_amount"));
        });

        // feeRefundUrl: asks for the deposit back to a card or Alipay account, with the reasons;
        // the deposit then waits for the return (state 1)
        endpoints.put("/shop/fee_refund.api", call -> {
            Map<String, Object> user = store.signedIn(call);
            Map<String, Object> deposit = store.find("deposits", "user_id", str(user, "user_id"));
            if (deposit == null || !"1".equals(str(deposit, "pay_state"))) {
                return Call.fail("10202", "未缴纳保证金");
            }
            if (!"2".equals(str(deposit, "cash_deposit_state"))) {
                return Call.fail("10201", "已申请退保证金");
            }
            if (withdrawCard(store, user, call.param("card_id")) == null) {
                return Call.fail("10202", "提现账号不存在");
            }
            Map<String, Object> refund = new LinkedHashMap<>();
            refund.put("id", store.nextId("deposit_refunds", "id"));
            refund.put("fee_id", str(deposit, "fee_id"));
            refund.put("user_id", str(user, "user_id"));
            refund.put("card_id", call.param("card_id"));
            refund.put("refund_cause", call.param("refund_cause"));
            refund.put("state", "0");
            refund.put("add_time", now());
            store.list("deposit_refunds").add(refund);
            deposit.put("cash_deposit_state", "1");
            return Call.ok();
        });
    }

    /** The user's money record, made with the defaults of an unchecked account when absent. */
    private static Map<String, Object> account(Store store, Map<String, Object> user) {
        Map<String, Object> account = store.find("cash_accounts", "user_id", str(user, "user_id"));
        if (account == null) {
            account = new LinkedHashMap<>();
            account.put("user_id", str(user, "user_id"));
            account.put("shop_type", "1".equals(storeType(store, user)) ? "1" : "0");
            account.put("shop_state", "");
            account.put("auth_state", "");
            account.put("real_name", "");
            account.put("wait_amount", "0.00");
            account.put("bonus_amount", "0.00");
            account.put("gift_amount", "0.00");
            store.list("cash_accounts").add(account);
        }
        return account;
    }

    private static String storeType(Store store, Map<String, Object> user) {
        Map<String, Object> shop = store.find("shops", "user_id", str(user, "user_id"));
        return shop == null ? "0" : str(shop, "store_type");
    }

    /** The shop's balance (0 without a shop). */
    private static BigDecimal balance(Store store, Map<String, Object> user) {
        return amount(store.find("shops", "user_id", str(user, "user_id")), "available_amount");
    }

    private static String depositAmount(Store store, Map<String, Object> shop) {
        Object amount = store.object("deposit_amounts").get(str(shop, "store_type"));
        return amount == null ? str(store.object("deposit_amounts"), "0") : String.valueOf(amount);
    }

    /** The fields of a balance (or reward) screen: records of type 2 are its withdrawals. */
    private static Map<String, Object> balanceData(Map<String, Object> account, BigDecimal available,
                                                   List<Map<String, Object>> records, String userId, String waitKey) {
        BigDecimal verifying = BigDecimal.ZERO;
        BigDecimal withdrawn = BigDecimal.ZERO;
        for (Map<String, Object> record : records) {
            if (userId.equals(str(record, "user_id")) && "2".equals(str(record, "type"))) {
                String state = str(record, "state");
                if ("0".equals(state) || "3".equals(state)) {
                    verifying = verifying.add(amount(record, "amount"));
                } else if ("1".equals(state)) {
                    withdrawn = withdrawn.add(amount(record, "amount"));
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("available_amount", fmt(available));
        data.put("verifying_amount", fmt(verifying));
        data.put("total_amount", fmt(withdrawn));
        data.put("wait_amount", fmt(amount(account, waitKey)));
        data.put("shop_type", str(account, "shop_type"));
        data.put("shop_state", str(account, "shop_state"));
        data.put("auth_state", str(account, "auth_state"));
        return data;
    }

    /** The withdrawal screen's data, at the top level of the answer as the app reads it. */
    private static Map<String, Object> withdrawData(Store store, Map<String, Object> user, BigDecimal available,
                                                    String withdrawAccountType) {
        Map<String, Object> account = account(store, user);
        String cardType = "0".equals(withdrawAccountType) ? "1" : "1".equals(withdrawAccountType) ? "2" : "";
        Map<String, Object> real = new LinkedHashMap<>();
        real.put("real_name", str(account, "real_name"));
        real.put("real_mobile", str(user, "mobile"));
        real.put("cash_amount", fmt(available));
        real.put("today_cash", fmt(available));
        Map<String, Object> answer = Call.ok("real_info", real);
        answer.put("cash_info", cards(store, user, cardType));
        for (Map<String, Object> ali : mine(store.list("alipay_accounts"), user)) {
            if (cardType.isEmpty() || cardType.equals(str(ali, "card_type"))) {
                answer.put("ali_info", StartApi.pick(ali, "id", "card_sn", "card_name"));
                break;
            }
        }
        return answer;
    }

    /** The confirmation of a withdrawal to the card or Alipay account (none: to the wallet). */
    private static Map<String, Object> confirmData(Store store, Map<String, Object> user, String cardId, String amountText) {
        BigDecimal amount = parse(amountText);
        if (amount == null) {
            return Call.fail("10212", "提现金额有误");
        }
        Map<String, Object> card = null;
        if (!cardId.isEmpty()) {
            card = withdrawCard(store, user, cardId);
            if (card == null) {
                return Call.fail("10202", "提现账号不存在");
            }
        }
        BigDecimal fee = card == null ? BigDecimal.ZERO : SERVICE_FEE;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mobile", str(user, "mobile"));
        data.put("amount", fmt(amount));
        data.put("service_amount", fmt(fee));
        data.put("real_amount", fmt(amount.subtract(fee)));
        if (card != null) {
            data.put("bank_logo", str(card, "bank_logo"));
            data.put("bank_name", str(card, "bank_name"));
            data.put("card_name", str(card, "card_name"));
            data.put("card_sn", str(card, "card_sn"));
        }
        return Call.ok("data", data);
    }

    /** A withdrawal (or reward) record of the user, added to the list; returns it. */
    private static Map<String, Object> withdrawal(Store store, String list, String snPrefix, String title,
                                                  Map<String, Object> user, Map<String, Object> card,
                                                  BigDecimal amount, BigDecimal fee, String state) {
        Map<String, Object> record = new LinkedHashMap<>();
        String id = store.nextId(list, "id");
        record.put("id", id);
        record.put("user_id", str(user, "user_id"));
        record.put("title", title);
        record.put("type", "2");
        record.put("state", state);
        record.put("direction", "0");
        record.put("amount", fmt(amount));
        record.put("add_time", now());
        record.put("detail_sn", snPrefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        record.put("card_id", card == null ? "" : str(card, "id"));
        record.put("card_sn", card == null ? "" : str(card, "card_sn"));
        record.put("service_amount", fmt(fee));
        record.put("real_amount", fmt(amount.subtract(fee)));
        store.list(list).add(0, record);
        return record;
    }

    /** A withdrawal record as the result screen reads it. */
    private static Map<String, Object> result(Map<String, Object> record) {
        return StartApi.pick(record, "state", "verify_memo", "financial_memo", "detail_sn", "add_time", "card_sn",
                "amount", "service_amount", "real_amount", "card_id", "reject_reason");
    }

    /**
     * A bank-card withdrawal needs a "card" code, an Alipay one an "ali_card" code, or is the
     * first use of an Alipay account just bound (ali=first), which its binding code covered.
     */
    private static boolean codeOrFirstBinding(Store store, Map<String, Object> user, Map<String, Object> card, Call call) {
        boolean bank = card.containsKey("bank_id");
        if ("first".equals(call.param("ali"))) {
            Map<String, Object> ali = bank ? null : store.find("alipay_accounts", "id", str(card, "id"));
            if (ali == null || !"1".equals(str(ali, "first"))) {
                return false;
            }
            ali.remove("first");
            return true;
        }
        return store.useCode(str(user, "mobile"), bank ? "card" : "ali_card", call.param("bind_code"));
    }

    /** The user's bank card (with its bank's name and logo) or Alipay account of that id, or null. */
    private static Map<String, Object> withdrawCard(Store store, Map<String, Object> user, String id) {
        Map<String, Object> card = own(store.find("bank_cards", "id", id), user);
        if (card != null) {
            Map<String, Object> shown = new LinkedHashMap<>(card);
            Map<String, Object> bank = store.find("banks", "id", str(card, "bank_id"));
            shown.put("bank_name", str(bank, "bank_name"));
            shown.put("bank_logo", str(bank, "bank_logo"));
            return shown;
        }
        return own(store.find("alipay_accounts", "id", id), user);
    }

    /** The user's bank cards as the lists show them, of card_type when not empty. */
    private static List<Object> cards(Store store, Map<String, Object> user, String cardType) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> card : mine(store.list("bank_cards"), user)) {
            if (cardType.isEmpty() || cardType.equals(str(card, "card_type"))) {
                data.add(StartApi.pick(withdrawCard(store, user, str(card, "id")), "id", "bank_name", "bank_logo", "card_sn"));
            }
        }
        return data;
    }

    /** One more than the largest id of bank_cards and alipay_accounts together. */
    private static String nextCardId(Store store) {
        long a = Long.parseLong(store.nextId("bank_cards", "id"));
        long b = Long.parseLong(store.nextId("alipay_accounts", "id"));
        return String.valueOf(Math.max(a, b));
    }

    private static boolean inReview(List<Map<String, Object>> records, String cardId) {
        for (Map<String, Object> record : records) {
            String state = str(record, "state");
            if (cardId.equals(str(record, "card_id")) && "2".equals(str(record, "type"))
                    && ("0".equals(state) || "3".equals(state))) {
                return true;
            }
        }
        return false;
    }

    /** What the user has withdrawn today (failed withdrawals left out). */
    private static BigDecimal withdrawnToday(List<Map<String, Object>> trades, Map<String, Object> user) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long start = day.getTimeInMillis() / 1000;
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> trade : mine(trades, user)) {
            if ("2".equals(str(trade, "type")) && !"2".equals(str(trade, "state"))
                    && Long.parseLong(str(trade, "add_time")) >= start) {
                total = total.add(amount(trade, "amount"));
            }
        }
        return total;
    }

    /** The user's records of the list, newest first. */
    private static List<Map<String, Object>> mine(List<Map<String, Object>> records, Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (str(user, "user_id").equals(str(record, "user_id"))) {
                out.add(record);
            }
        }
        out.sort((a, b) -> Long.compare(time(b), time(a)));
        return out;
    }

    private static long time(Map<String, Object> record) {
        String t = str(record, "add_time");
        return t.isEmpty() ? 0 : Long.parseLong(t);
    }

    private static Map<String, Object> own(Map<String, Object> record, Map<String, Object> user) {
        return record != null && str(user, "user_id").equals(str(record, "user_id")) ? record : null;
    }

    /** One page (from 1) of ten records, each with the fields of a detail row. */
    private static List<Object> page(List<Map<String, Object>> records, String pageText) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(pageText));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Object> out = new ArrayList<>();
        Iterator<Map<String, Object>> it = records.listIterator(Math.min(records.size(), (page - 1) * PAGE_SIZE));
        while (it.hasNext() && out.size() < PAGE_SIZE) {
            out.add(StartApi.pick(it.next(), "title", "type", "state", "direction", "amount", "add_time",
                    "order_shop_sn", "detail_sn", "card_id", "card_sn", "service_amount", "real_amount",
                    "verify_memo", "financial_memo", "reject_reason"));
        }
        return out;
    }

    private static BigDecimal amount(Map<String, Object> record, String key) {
        BigDecimal value = parse(str(record, key));
        return value == null ? BigDecimal.ZERO : value;
    }

    private static BigDecimal parse(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String fmt(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
