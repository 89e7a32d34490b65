package com.lanteza.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Stand-in of the platform server (the real one is not part of this project and cannot be had):
 * an in-memory HTTP server for the tests and the example host. It answers every URL the SDK calls
 * (form POSTs answered with JSON shaped like the SDK's response beans; web pages and images by
 * GET), checks each request's flag, passwords and SMS codes, and keeps accounts, codes, gifts,
 * vouchers, orders, pay records and role reports. Payment answers unpaid until a test calls
 * {@link #markPaid(String)}.
 */
public class PlatformServer {
	private static final Map<String, String> PLATFORM_KEYS = Map.of("10001", "lanteza-demo-key",
			"YOUR_PLATFORM_PID", "YOUR_PLATFORM_SIGN_KEY");
	private static final Map<String, String> CHANNEL_KEYS = Map.of("20001", "channel-demo-key");
	private static final Set<String> FORM_PATHS = new HashSet<>(Arrays.asList(("api/sms/send api/sms/check "
			+ "api/user/register api/user/bindPhone api/user/login api/user/loginLegacy "
			+ "api/user/delete api/user/realName api/user/namesByPhone api/user/info "
			+ "api/user/updateProfile api/user/setPassword api/user/detail api/gift/list "
			+ "api/pay/records api/pay/channels api/pay/order "
			+ "api/gift/claim api/role/report api/user/balance api/voucher/list api/user/uploadHead "
			+ "api/gift/owned channel/login channel/v2/login channel/order channel/v2/order channel/role "
			+ "channel/v2/role").split(" ")));
	private static final String[] PROFILE_KEYS = {"image", "address", "phone", "realname", "birthday",
			"nickname", "province", "city", "localid", "zone", "email"};
	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String GAME_ID = "1";
	private static final String GAME_NAME = "蓝泽演示游戏";
	/** A 1x1 PNG, the art of the seeded game logo and rank images. */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	private static PlatformServer instance;

	private final HttpServer http;
	private final String baseUrl;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new SecureRandom();
	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, Gift> gifts = new LinkedHashMap<>();
	/** Pay channels: bank -> pay name. */
	private final Map<String, String> payNames = new LinkedHashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	/** Channel users by platform user id. */
	private final Map<String, Map<String, String>> channelUsers = new HashMap<>();
	private final Map<String, Map<String, String>> channelOrders = new LinkedHashMap<>();
	private final List<Map<String, String>> roleReports = new ArrayList<>();
	/** Served images by path (seeded art and uploaded heads). */
	private final Map<String, byte[]> images = new HashMap<>();
	private String lastOrderId;
	private int nextUserId = 100001;
	private int serial;

	private static final class Account {
		final String userName, userId;
		String password, token, gameToken, phone, realName, idCard;
		int coin, points;
		final Map<String, String> profile = new HashMap<>();
		final List<Voucher> vouchers = new ArrayList<>();
		/** Owned gifts by gift id. */
		final Map<String, Map<String, Object>> gifts = new LinkedHashMap<>();
		final List<Map<String, Object>> payRecords = new ArrayList<>();

		Account(String userName, String password, String userId) {
			this.userName = userName;
			this.password = password;
			this.userId = userId;
		}
	}

	private static final class Voucher {
		String name, amount, minimum, key;
		long expiresAt;
		Order order;

		/** "0" usable, "1" held by an unpaid order, "2" expired. */
		String using() {
			return order != null ? "1" : expiresAt * 1000 < System.currentTimeMillis() ? "2" : "0";
		}
	}

	private static final class Gift {
		final String id, name, content, etime;
		final int total;
		int number;

		Gift(String id, String name, String content, int total) {
			this.id = id;
			this.name = name;
			this.content = content;
			this.etime = LocalDate.now().plusDays(30).toString();
			this.total = total;
			this.number = total;
		}
	}

	private static final class Order {
		String id, userName, productName, bank;
		BigDecimal pay;
		Voucher voucher;
		boolean paid;
	}

	/** The server of this class loader, started on first use; points "lanteza.server" at it. */
	public static synchronized PlatformServer start() {
		if (instance == null) {
			try {
				instance = new PlatformServer();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		System.setProperty("lanteza.server", instance.baseUrl);
		return instance;
	}

	private PlatformServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		gifts.put("1", new Gift("1", "新手礼包", "金币×1000，体力药水×5", 100));
		gifts.put("2", new Gift("2", "登录礼包", "钻石×50，经验卡×2", 50));
		payNames.put("alipay", "支付宝");
		payNames.put("wxpay", "微信");
		for (String name : new String[] {"game_logo", "rank"}) images.put("img/" + name + ".png", PNG);
		images.put("img/alipay.png", solid(0x1677FF));
		images.put("img/wxpay.png", solid(0x09BB07));
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread thread = new Thread(r, "platform-server");
			thread.setDaemon(true);
			return thread;
		}));
		http.start();
	}

	/** A pay channel's art: its own colour, in the proportions of the pay centre's cell (280 x 40 dp). */
	private static byte[] solid(int rgb) throws IOException {
		BufferedImage image = new BufferedImage(280, 40, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[280 * 40];
		Arrays.fill(pixels, rgb);
		image.setRGB(0, 0, 280, 40, pixels, 0, 280);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	public String baseUrl() {
		return baseUrl;
	}

	// ---- test-facing ----

	/** The phone's unused SMS code, or null. */
	public synchronized String lastSmsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** Marks the order paid: it becomes a pay record of its user and its voucher is used up. */
	public synchronized void markPaid(String orderId) {
		Order order = orders.get(orderId);
		if (order == null) throw new IllegalArgumentException("no order " + orderId);
		if (order.paid) {
			return;
		}
		order.paid = true;
		Account account = accounts.get(order.userName);
		if (account != null) {
			account.vouchers.remove(order.voucher);
			account.points += order.pay.intValue();
			account.payRecords.add(map("recharge_pidOrder", order.id,
					"recharge_finishTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
					"recharge_bank", payNames.get(order.bank), "recharge_amount", plain(order.pay)));
		}
	}

	/** Id of the newest order made by api/pay/order, or null. */
	public synchronized String lastOrderId() {
		return lastOrderId;
	}

	/** Role reports in arrival order, keyed as in report(); kind is "platform" or "channel". */
	public synchronized List<Map<String, String>> roleReports() {
		List<Map<String, String>> copy = new ArrayList<>();
		roleReports.forEach(report -> copy.add(new LinkedHashMap<>(report)));
		return copy;
	}

	/** Gives the user a voucher and returns its key. */
	public synchronized String addVoucher(String userName, String name, String amount, String minimum,
			long expiresAtEpochSeconds) {
		Account account = accounts.get(userName);
		if (account == null) throw new IllegalArgumentException("no account " + userName);
		Voucher voucher = new Voucher();
		voucher.name = name;
		voucher.amount = amount;
		voucher.minimum = minimum;
		voucher.expiresAt = expiresAtEpochSeconds;
		voucher.key = "V" + (++serial);
		account.vouchers.add(voucher);
		return voucher.key;
	}

	/** Credits the user's account with platform coins. */
	public synchronized void addCoins(String userName, int coins) {
		Account account = accounts.get(userName);
		if (account == null) throw new IllegalArgumentException("no account " + userName);
		account.coin += coins;
	}

	/** Adds a gift to the game's gift list and returns its id. */
	public synchronized String addGift(String name, String content, int total) {
		String id = String.valueOf(gifts.size() + 1);
		gifts.put(id, new Gift(id, name, content, total));
		return id;
	}

	public synchronized String password(String userName) {
		Account account = accounts.get(userName);
		return account == null ? null : account.password;
	}

	public synchronized String boundPhone(String userName) {
		Account account = accounts.get(userName);
		return account == null ? null : account.phone;
	}

	// ---- HTTP ----

	/** Form calls answer POST with JSON; pages and images answer GET. */
	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		boolean form = FORM_PATHS.contains(path);
		try {
			if (!exchange.getRequestMethod().equals(form ? "POST" : "GET")) {
				send(exchange, 405, "text/plain", "method not allowed".getBytes(UTF_8));
			} else if (form) {
				Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
				String json;
				synchronized (this) {
					json = gson.toJson(answer(path, params));
				}
				send(exchange, 200, "application/json; charset=UTF-8", json.getBytes(UTF_8));
			} else {
				byte[] image;
				String page;
				synchronized (this) {
					image = images.get(path);
					page = page(path, parseForm(exchange.getRequestURI().getRawQuery()));
				}
				if (image != null) {
					send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", image);
				} else {
					send(exchange, page == null ? 404 : 200, "text/html; charset=UTF-8",
							(page == null ? "not found" : page).getBytes(UTF_8));
				}
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parseForm(String text) {
		Map<String, String> params = new LinkedHashMap<>();
		if (text == null || text.isEmpty()) return params;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, UTF_8), URLDecoder.decode(value, UTF_8));
		}
		return params;
	}

	// ---- form calls ----

	private Map<String, Object> answer(String path, Map<String, String> p) {
		boolean signed = path.startsWith("channel/") ? channelSigned(path, p) : platformSigned(p);
		if (!signed) return fail("签名错误");
		String name = p.get("username");
		String phone = p.get("phone");
		switch (path) {
		case "api/sms/send":
			if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
			smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
			return ok("验证码已发送");
		case "api/sms/check":
			return codeMatches(phone, p.get("code")) ? ok("验证码正确") : fail("验证码错误");
		case "api/user/register":
			if (empty(name) || empty(p.get("password"))) return fail("账号和密码不能为空");
			if (accounts.containsKey(name)) return fail("该账号已存在");
			accounts.put(name, new Account(name, p.get("password"), String.valueOf(nextUserId++)));
			return ok("注册成功");
		case "api/user/namesByPhone": {
			if (!codeMatches(phone, p.get("code"))) return fail("验证码错误");
			List<Map<String, Object>> names = new ArrayList<>();
			for (Account each : accounts.values()) {
				if (phone.equals(each.phone)) {
					names.add(map("username", each.userName, "isSelect", "0"));
				}
			}
			if (names.isEmpty()) return fail("该手机号未绑定任何账号");
			smsCodes.remove(phone);
			return ok("查询成功", "userData", names);
		}
		case "api/gift/list": {
			Account account = accounts.get(name);
			List<Map<String, Object>> list = new ArrayList<>();
			for (Gift gift : gifts.values()) {
				list.add(map("gift_id", gift.id, "gift_name", gift.name, "gift_content", gift.content,
						"gift_etime", gift.etime, "gift_number", gift.number, "gift_total", gift.total,
						"had_get", account != null && account.gifts.containsKey(gift.id)));
			}
			int size = Math.max(1, number(p.get("pageSize"), 10));
			return ok("查询成功", "total", String.valueOf(gifts.size()), "game_log", baseUrl + "img/game_logo.png",
					"max_page", pages(list.size(), size), "data", page(list, number(p.get("page"), 1), size));
		}
		case "api/pay/channels": {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map.Entry<String, String> channel : payNames.entrySet()) {
				list.add(map("payname", channel.getValue(), "bank", channel.getKey(),
						"payimg", baseUrl + "img/" + channel.getKey() + ".png"));
			}
			return ok("查询成功", "data", list);
		}
		case "channel/login":
		case "channel/v2/login": {
			String openId = p.get("openid");
			for (Account each : accounts.values()) {
				if (each.userId.equals(openId) && each.token != null && each.token.equals(p.get("token"))) {
					Map<String, String> user = channelUsers.computeIfAbsent(openId,
							id -> new LinkedHashMap<>(Map.of("userId", "9" + id, "userName", "dl_" + id)));
					user.put("token", newToken());
					return ok("登录成功", "data", new LinkedHashMap<>(user));
				}
			}
			return fail("登录验证失败，请重新登录");
		}
		case "channel/order":
		case "channel/v2/order": {
			BigDecimal amount = decimal(p.get("amount"));
			if (amount == null || amount.signum() <= 0) return fail("订单金额无效");
			String id = "CH" + stamp() + String.format("%04d", ++serial);
			channelOrders.put(id, new LinkedHashMap<>(p));
			return ok("下单成功", "orderid", id);
		}
		case "channel/role":
		case "channel/v2/role":
			roleReports.add(report("channel", name, p.get("roleID"), decode(p.get("role")), p.get("level"),
					p.get("server"), decode(p.get("serverName"))));
			return ok("上报成功");
		default:
			break;
		}
		Account a = accounts.get("api/user/detail".equals(path) ? p.get("userName") : name);
		if (a == null) return fail("账号不存在");
		switch (path) {
		case "api/user/login":
		case "api/user/loginLegacy": {
			boolean byCode = "3".equals(p.get("type"));
			String codePhone = a.phone != null ? a.phone : a.userName;
			if (byCode ? !codeMatches(codePhone, p.get("code")) : !a.password.equals(p.get("password"))) {
				return fail(byCode ? "验证码错误" : "密码错误");
			}
			String idCard = p.get("idcard");
			String iName = p.get("iname");
			boolean withId = !empty(idCard) && !empty(iName);
			if (withId && !adultIdCard(idCard)) return fail("身份证号码无效");
			if (byCode) {
				smsCodes.remove(codePhone);
				a.phone = codePhone;
			}
			if (withId) {
				a.realName = iName;
				a.idCard = idCard;
			}
			a.token = newToken();
			a.gameToken = newToken();
			return ok("登录成功", "data", map("userId", a.userId, "userName", a.userName,
					"img", a.profile.get("image"), "tele", a.phone, "token", a.token, "gameId", GAME_ID,
					"gameName", GAME_NAME, "gameToken", a.gameToken));
		}
		case "api/user/bindPhone":
			if (!codeMatches(phone, p.get("code"))) return fail("验证码错误");
			smsCodes.remove(phone);
			a.phone = phone;
			return ok("手机绑定成功");
		case "api/user/delete":
			if ("1".equals(p.get("ctype"))) {
				if (a.phone == null) return fail("该账号未绑定手机");
				if (!codeMatches(a.phone, p.get("code"))) return fail("验证码错误");
				smsCodes.remove(a.phone);
			} else if (!a.password.equals(p.get("password"))) {
				return fail("密码错误");
			}
			accounts.remove(a.userName);
			return ok("账号已注销");
		case "api/user/realName":
			if (empty(p.get("iname"))) return fail("请输入真实姓名");
			if (!adultIdCard(p.get("idcard"))) return fail("身份证号码无效");
			a.realName = p.get("iname");
			a.idCard = p.get("idcard");
			return ok("实名认证成功");
		case "api/user/info": {
			if (!a.password.equals(p.get("password"))) return fail("密码错误");
			int rank = 1 + a.points / 100;
			return ok("查询成功", "user_phone", a.phone, "user_name", a.userName,
					"integral", String.valueOf(a.points), "experience", String.valueOf(a.points),
					"user_rank", String.valueOf(rank), "max_points", String.valueOf(rank * 100),
					"rank_image", baseUrl + "img/rank.png", "user_iname", a.realName,
					"user_idcard", a.idCard, "idVerified", a.idCard != null);
		}
		case "api/user/updateProfile":
			for (String key : PROFILE_KEYS) {
				if (p.containsKey(key)) a.profile.put(key, p.get(key));
			}
			return ok("资料修改成功");
		case "api/user/setPassword":
			if (empty(p.get("newPassword"))) return fail("新密码不能为空");
			a.password = p.get("newPassword");
			return ok("密码修改成功");
		case "api/user/detail": {
			Map<String, String> f = a.profile;
			return ok("查询成功", "data", map("username", a.userName, "bindPhone", a.phone,
					"imageUrl", f.get("image"), "userIName", f.get("nickname"), "cityiId", f.get("localid"),
					"address", f.get("address"), "birthday", f.get("birthday"), "phone", f.get("phone"),
					"realName", f.get("realname"), "province", f.get("province"), "city", f.get("city"),
					"zone", f.get("zone"), "email", f.get("email"), "iName", a.realName, "idcard", a.idCard,
					"idVerified", a.idCard != null, "lbBalance", a.coin));
		}
		case "api/user/balance":
			return ok("查询成功", "coin", a.coin);
		case "api/user/uploadHead": {
			byte[] image;
			try {
				image = Base64.getDecoder().decode(p.getOrDefault("image", ""));
			} catch (IllegalArgumentException e) {
				image = new byte[0];
			}
			if (image.length == 0) return fail("头像图片无效");
			String imagePath = "img/head/" + a.userId + "-" + (++serial) + ".jpg";
			images.put(imagePath, image);
			return ok("上传成功", "url", baseUrl + imagePath);
		}
		case "api/pay/records": {
			List<Map<String, Object>> newestFirst = new ArrayList<>(a.payRecords);
			Collections.reverse(newestFirst);
			int limit = Math.max(1, number(p.get("limit"), 10));
			return ok("查询成功", "data", page(newestFirst, number(p.get("page"), 1), limit),
					"max_page", pages(newestFirst.size(), limit));
		}
		case "api/pay/order":
			return createOrder(a, p);
		case "api/voucher/list": {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Voucher v : a.vouchers) {
				list.add(map("type_name", v.name, "type_amount", v.amount, "type_etime", String.valueOf(v.expiresAt),
						"type_Minimum", v.minimum, "type_sid", "全部区服", "using", v.using(), "isSelect", "0",
						"type_key", v.key));
			}
			return ok("查询成功", "data", list);
		}
		case "api/gift/claim": {
			Gift gift = gifts.get(p.get("giftid"));
			if (gift == null) return fail("礼包不存在");
			if (a.gifts.containsKey(gift.id)) return fail("您已领取过该礼包");
			if (gift.number == 0) return fail("礼包已领完");
			gift.number--;
			Map<String, Object> owned = map("gift_name", gift.name,
					"gift_key", UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase(),
					"gift_etime", gift.etime, "game_log", baseUrl + "img/game_logo.png");
			a.gifts.put(gift.id, owned);
			return ok("领取成功", "data", owned);
		}
		case "api/gift/owned":
			return ok("查询成功", "data", new ArrayList<>(a.gifts.values()));
		case "api/role/report":
			roleReports.add(report("platform", name, p.get("roleid"), p.get("rolename"), p.get("level"),
					p.get("serverNum"), null));
			return ok("上报成功");
		default:
			throw new IllegalStateException("unhandled " + path);
		}
	}

	/** An unpaid order; a voucher must belong to the user, be usable and fit the amount. */
	private Map<String, Object> createOrder(Account a, Map<String, String> p) {
		if (!payNames.containsKey(p.get("bank"))) return fail("请选择支付方式");
		BigDecimal amount = decimal(p.get("amount"));
		if (amount == null || amount.signum() <= 0) return fail("订单金额无效");
		Order order = new Order();
		order.pay = amount;
		if (!empty(p.get("vouKey"))) {
			Voucher v = null;
			for (Voucher each : a.vouchers) {
				if (each.key.equals(p.get("vouKey"))) v = each;
			}
			if (v == null || !"0".equals(v.using()) || amount.compareTo(decimal(v.minimum)) < 0
					|| amount.compareTo(decimal(v.amount)) <= 0) {
				return fail("该代金券不可用于此订单");
			}
			order.pay = amount.subtract(decimal(v.amount));
			order.voucher = v;
			v.order = order;
		}
		order.id = "LT" + stamp() + String.format("%04d", ++serial);
		order.userName = a.userName;
		order.productName = p.get("productName");
		order.bank = p.get("bank");
		orders.put(order.id, order);
		lastOrderId = order.id;
		return ok("订单已创建", "url", baseUrl + "web/pay/page?order=" + order.id);
	}

	// ---- web pages ----

	private String page(String path, Map<String, String> q) {
		switch (path) {
		case "web/recharge": {
			Account a = accounts.get(q.get("username"));
			return html("平台币充值", "", a == null ? "<p>请先登录</p>"
					: "<p>账号：" + esc(a.userName) + "</p><p>平台币余额：" + a.coin + "</p>");
		}
		case "web/gamecenter": {
			Account a = null;
			for (Account each : accounts.values()) {
				if (each.gameToken != null && each.gameToken.equals(q.get("Token"))) a = each;
			}
			return html("游戏中心", "", a == null ? "<p>登录已失效，请重新登录</p>"
					: "<p>欢迎，" + esc(a.userName) + "</p><p><a href=\"" + baseUrl + "web/gamecenter/game/"
					+ GAME_ID + "\">" + GAME_NAME + "</a></p>");
		}
		case "web/gamecenter/game/" + GAME_ID:
			return html(GAME_NAME, "", "<p>" + GAME_NAME + "：蓝泽平台的演示游戏。</p>");
		case "web/bbs":
			return html("玩家论坛", "", "<p>欢迎来到" + GAME_NAME + "玩家论坛</p>");
		case "web/pay/page": {
			Order order = orders.get(q.get("order"));
			if (order == null) return html("支付", "", "<p>订单不存在</p>");
			String success = baseUrl + "web/pay/success?order=" + order.id;
			if (order.paid) {
				return html("支付", "<meta http-equiv=\"refresh\" content=\"0;url=" + success + "\">",
						"<p>支付完成</p><p><a href=\"" + success + "\">查看结果</a></p>");
			}
			return html("支付", "<meta http-equiv=\"refresh\" content=\"3\">", "<p>订单号：" + order.id
					+ "</p><p>商品：" + esc(order.productName) + "</p><p>支付方式：" + payNames.get(order.bank)
					+ "</p><p>应付金额：" + plain(order.pay) + "元</p><p>等待支付</p>");
		}
		case "web/pay/success":
			return html("支付成功", "", "<p>支付成功</p>");
		default:
			return null;
		}
	}

	private static String html(String title, String head, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">" + head + "<title>" + title
				+ "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	private static String esc(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	// ---- signatures ----

	/** GameApi.signAndEncode: non-empty params by name ascending, "key=", md5, each char as hex. */
	private static boolean platformSigned(Map<String, String> p) {
		String key = PLATFORM_KEYS.get(p.get("pid"));
		String flag = p.get("flag");
		if (key == null || flag == null || flag.length() != 64) return false;
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
			if (!e.getKey().equals("flag") && !e.getValue().isEmpty()) {
				text.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		StringBuilder decoded = new StringBuilder();
		try {
			for (int i = 0; i < flag.length(); i += 2) {
				decoded.append((char) Integer.parseInt(flag.substring(i, i + 2), 16));
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return decoded.toString().equalsIgnoreCase(md5(text + "key=" + key));
	}

	/**
	 * V2: all params by name descending, "key=", md5 (an empty value may have been a null, signed
	 * as "null"). Otherwise the md5 of the call's concatenation.
	 */
	private static boolean channelSigned(String path, Map<String, String> p) {
		String pid = p.get("pid");
		String key = CHANNEL_KEYS.get(pid);
		String flag = p.get("flag");
		String time = p.get("time");
		if (key == null || flag == null) return false;
		List<String> expected = new ArrayList<>();
		if (path.startsWith("channel/v2/")) {
			Map<String, String> sorted = new TreeMap<>(Collections.reverseOrder());
			sorted.putAll(p);
			sorted.remove("flag");
			for (String empty : new String[] {"", "null"}) {
				StringBuilder text = new StringBuilder();
				for (Map.Entry<String, String> e : sorted.entrySet()) {
					text.append(e.getKey()).append('=').append(e.getValue().isEmpty() ? empty : e.getValue()).append('&');
				}
				expected.add(md5(text + "key=" + key));
			}
		} else if (path.equals("channel/order")) {
			String user = p.getOrDefault("username", "");
			expected.add(md5(user + time + pid + key));
			expected.add(md5((user.isEmpty() ? "null" : user) + time + pid + key));
		} else {
			expected.add(md5(pid + time + key));
		}
		for (String each : expected) {
			if (each.equalsIgnoreCase(flag)) return true;
		}
		return false;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- helpers ----

	private boolean codeMatches(String phone, String code) {
		return phone != null && code != null && code.equals(smsCodes.get(phone));
	}

	/** An 18-digit mainland id card with a valid date and check digit, of a person aged 18 or more. */
	private static boolean adultIdCard(String id) {
		if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return false;
		try {
			LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
			return !birth.plusYears(18).isAfter(LocalDate.now());
		} catch (DateTimeParseException e) {
			return false;
		}
	}

	/** kind, username, roleId, roleName, level, server, serverName. */
	private static Map<String, String> report(String... values) {
		String[] keys = {"kind", "username", "roleId", "roleName", "level", "server", "serverName"};
		Map<String, String> report = new LinkedHashMap<>();
		for (int i = 0; i < keys.length; i++) {
			report.put(keys[i], values[i]);
		}
		return report;
	}

	/** The channel calls send role and server names URL-encoded in the platform default charset. */
	private static String decode(String text) {
		try {
			return text == null ? null : URLDecoder.decode(text, Charset.defaultCharset());
		} catch (IllegalArgumentException e) {
			return text;
		}
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static int pages(int count, int size) {
		return (count + size - 1) / size;
	}

	private static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static BigDecimal decimal(String text) {
		try {
			return new BigDecimal(text);
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
	}

	private static String plain(BigDecimal value) {
		return value.stripTrailingZeros().toPlainString();
	}

	private static boolean empty(String text) {
		return text == null || text.isEmpty();
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String stamp() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
	}

	private static Map<String, Object> ok(String msg, Object... fields) {
		Map<String, Object> result = map("state", "1", "errcMsg", msg);
		result.putAll(map(fields));
		return result;
	}

	private static Map<String, Object> fail(String msg) {
		return map("state", "0", "errcMsg", msg);
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}
}
