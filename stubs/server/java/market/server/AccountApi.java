/* Stand-in backend: sign up, log in, password, personal info, the mine header, update check. */
package market.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Random;

public class AccountApi {

	private static final Random RANDOM = new Random();

	static void register(MarketServer s) {
		State st = s.state();
		s.on("checkPhoneisRegistered", p -> state("status", st.find("users", "phone", p.get("phoneNum")) == null));
		// the code the SMS would carry: kept per phone, replaced by a new request
		s.on("getRegisterYzm", p -> {
			JsonObject sms = st.find("smsCodes", "phone", p.get("phoneNum"));
			if (sms == null) {
				sms = new JsonObject();
				sms.addProperty("phone", p.get("phoneNum"));
				st.insert("smsCodes", sms);
			}
			sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
			return state("status", true);
		});
		s.on("registNewUser", p -> {
			String phone = p.get("phoneNum"), code = p.get("recommendCode");
			JsonObject referrer = code == null || code.isEmpty() ? null : st.find("users", "recommendCode", code);
			if (st.find("users", "phone", phone) != null) {
				return success("repeatTel");
			}
			if (referrer == null && code != null && !code.isEmpty()) {
				return success("false");
			}
			if (!takeCode(st, phone, p.get("checkCode"))) {
				return success("errorCode");
			}
			JsonObject u = new JsonObject();
			u.addProperty("loginName", phone);
			u.addProperty("phone", phone);
			u.addProperty("password", p.get("pwd"));
			u.addProperty("name", phone);
			int id = st.insert("users", u);
			u.addProperty("headPic", st.base() + "/img/head-" + id + ".png");
			u.addProperty("recommendCode", "A" + (1000 + id));
			u.addProperty("recommendCodePic", st.base() + "/img/qr-A" + (1000 + id) + ".png");
			u.add("referrer", referrer == null ? null : referrer.get("id"));
			u.addProperty("balance", 0);
			u.addProperty("profit", 0);
			u.addProperty("score", 0);
			return success("true");
		});
		s.on("Login", p -> {
			JsonObject u = st.find("users", "loginName", p.get("loginName"));
			String pwd = p.get("password");
			if (u == null || pwd == null
					|| !(pwd.equalsIgnoreCase(u.get("password").getAsString()) || pwd.equalsIgnoreCase(md5(u.get("password").getAsString())))) {
				return MarketServer.result(false, "用户名或密码错误");
			}
			JsonObject reply = u.deepCopy();
			reply.remove("password");
			reply.addProperty("success", "true");
			return reply.toString();
		});
		s.on("UpdatePassword", p -> {
			JsonObject u = st.find("users", "phone", p.get("phone"));
			if (!takeCode(st, p.get("phone"), p.get("registerYzm"))) {
				return success("errorCode");
			}
			if (u == null) {
				return success("false");
			}
			u.addProperty("password", p.get("password1"));
			return success("true");
		});
		s.on("update_person_info", p -> {
			JsonObject u = st.find("users", "id", p.get("userid"));
			if (u == null) {
				return MarketServer.result(false, "no user");
			}
			u.addProperty("name", p.get("name"));
			u.addProperty("sex", p.getInt("sex", 0));
			u.addProperty("birthday", p.get("brithday"));
			return MarketServer.result(true, "");
		});
		// the user's head photo, kept as an upload; its url becomes the user's headPic
		s.on("UploadImg", p -> {
			JsonObject u = st.find("users", "id", p.get("userId"));
			JsonObject img = u == null ? null : MarketServer.upload(st, p, "upload");
			if (img == null) {
				return MarketServer.result(false, "no picture");
			}
			u.add("headPic", img.get("url"));
			JsonObject reply = MarketServer.resultObject(true, "");
			reply.add("url", img.get("url"));
			return reply.toString();
		});
		s.on("getTeamCountAndMoney", p -> {
			JsonObject u = st.find("users", "id", p.get("userId"));
			JsonObject info = new JsonObject();
			if (u != null) {
				info.addProperty("teamCount", st.where("users", "referrer", u.get("id").getAsInt()).size());
				info.addProperty("totalprofit", u.get("profit").getAsString());
				info.addProperty("total_num", u.get("score").getAsString());
			}
			return info.toString();
		});
		s.on("getLastVerson", p -> latest(st).toString());
		s.on("login_update", p -> {
			JsonObject v = latest(st), reply = new JsonObject();
			reply.add("version_number", v.get("version_name"));
			reply.add("apk_path", v.get("apk_path"));
			reply.addProperty("update_type", "android");
			return reply.toString();
		});
	}

	private static JsonObject latest(State st) {
		List<JsonObject> versions = st.rows("versions");
		return versions.get(versions.size() - 1);
	}

	/** Whether the code is the one last sent to the phone; a right code is used up. */
	private static boolean takeCode(State st, String phone, String code) {
		JsonObject sms = st.find("smsCodes", "phone", phone);
		if (sms == null || code == null || !code.equals(sms.get("code").getAsString())) {
			return false;
		}
		st.remove("smsCodes", sms);
		return true;
	}

	private static String state(String key, boolean ok) {
		JsonObject r = new JsonObject();
		r.addProperty(key, ok ? "true" : "false");
		return r.toString();
	}

	private static String success(String value) {
		JsonObject r = new JsonObject();
		r.addProperty("success", value);
		return r.toString();
	}

	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032X", new BigInteger(1, d));
	}
}
