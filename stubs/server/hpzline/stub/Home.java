/* Part of the stand-in backend (see StubServer): login, the home screen's counts and list. */
package hpzline.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Home {

	static void register(StubServer s) {
		s.route("limitLogin/login.do", p -> login(s, p));
		s.route("YYZS2500Fix.do", p -> counts(s, p));
		s.route("YYZS100Fix.do", p -> list(s, p));
		s.route("limitUser/phoneIsExist.do", p -> code(s.find("users", "uPhone", p.get("phone")) == null ? 403 : 200, "该手机号未注册"));
		s.route("limitUser/updateByPhone.do", p -> {
			JsonObject u = s.find("users", "uPhone", p.get("uPhone"));
			if (u == null || p.getOrDefault("uPwd", "").isEmpty()) return code(403, "该手机号未注册");
			u.addProperty("uPwd", p.get("uPwd"));
			return code(200, "ok");
		});
		s.route("limitUser/updateById.do", p -> {
			JsonObject u = s.find("users", "uId", p.get("uId"));
			if (u == null) return code(403, "没有此用户");
			for (String k : new String[] { "uRealname", "uEmail", "uPhone" }) if (p.containsKey(k)) u.addProperty(k, p.get(k));
			JsonObject out = code(200, "ok");
			out.add("data", userJson(u));
			return out;
		});
		s.route("html/aboutApp.html", p -> Detail.page("关于我们", "黄浦智慧环保：餐饮油烟在线监测。"));
		s.route("html/shareApp.html", p -> Detail.page("黄浦智慧环保", "下载黄浦智慧环保"));
		s.route("updateRemind.do", p -> {
			JsonObject e = s.find("enterprises", "ENTP_ID", p.get("entpId"));
			if (e == null) return StubServer.result("fail");
			e.addProperty("isRemind", "yes".equals(StubServer.str(e, "isRemind")) ? "no" : "yes");
			return StubServer.result("success");
		});
	}

	static JsonObject code(int code, String message) {
		JsonObject out = new JsonObject();
		out.addProperty("code", code);
		out.addProperty("message", code == 200 ? "ok" : message);
		return out;
	}

	static JsonObject login(StubServer s, Map<String, String> p) {
		JsonObject u = s.find("users", "uUsername", p.get("username"));
		JsonObject out = new JsonObject();
		if (u == null || !StubServer.str(u, "uPwd").equals(p.get("password"))) {
			out.addProperty("code", 400);
			out.addProperty("message", "用户名或密码错误");
			return out;
		}
		out.addProperty("code", 200);
		out.addProperty("message", "ok");
		out.addProperty("manageNum", StubServer.str(u, "manageNum"));
		out.add("data", userJson(u));
		return out;
	}

	/** The user as login and the profile calls return it: the fields the user has, and a role if it has one. */
	static JsonObject userJson(JsonObject u) {
		JsonObject d = new JsonObject();
		for (String k : new String[] { "uId", "uUsername", "uRealname", "uEmail", "uFace", "uPhone", "uSignstate", "uSig", "roles" }) {
			if (u.has(k)) d.addProperty(k, StubServer.str(u, k));
		}
		if (!u.has("roleId")) return d;
		JsonObject role = new JsonObject();
		role.addProperty("id", StubServer.str(u, "roleId"));
		role.addProperty("name", StubServer.str(u, "roleName"));
		role.addProperty("note", "");
		role.addProperty("zsPage", "");
		d.add("role", role);
		return d;
	}

	/** The enterprises the user may see: a company account its company's, a shop its own. */
	static List<JsonObject> scope(StubServer s, Map<String, String> p) {
		JsonObject u = s.user(p);
		String role = u == null ? "" : StubServer.str(u, "roleId");
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement el : s.table("enterprises")) {
			JsonObject e = el.getAsJsonObject();
			if ("7".equals(role) && !StubServer.companyName(StubServer.str(u, "uRealname")).equals(StubServer.str(e, "company"))) continue;
			if ("3".equals(role) && !StubServer.str(u, "uUsername").equals(StubServer.str(e, "CONT_TEL"))) continue;
			out.add(e);
		}
		return out;
	}

	/** scope, then the request's own filters: mohu, contTel, entpId and cleanType. */
	static List<JsonObject> filter(StubServer s, Map<String, String> p, boolean byType) {
		String mohu = p.getOrDefault("mohu", ""), tel = p.getOrDefault("contTel", ""), id = p.getOrDefault("entpId", "");
		String type = p.getOrDefault("cleanType", "");
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject e : scope(s, p)) {
			if (!mohu.isEmpty() && !(StubServer.str(e, "ENTP_NAM") + StubServer.str(e, "ENTP_ADR") + StubServer.str(e, "ENTP_ID")
					+ StubServer.str(e, "ENTP_STREET") + StubServer.str(e, "company")).contains(mohu)) continue;
			if (!tel.isEmpty() && !tel.equals(StubServer.str(e, "CONT_TEL"))) continue;
			if (!id.isEmpty() && !id.equals(StubServer.str(e, "ENTP_ID"))) continue;
			if (byType && !type.isEmpty() && !"-2".equals(type) && !type.equals(StubServer.str(e, "cleanType"))) continue;
			out.add(e);
		}
		return out;
	}

	static JsonObject counts(StubServer s, Map<String, String> p) {
		return counted(filter(s, p, false), new JsonObject());
	}

	/** The nine category counts, and the per-company counts clean_cat_n. */
	static JsonObject counted(List<JsonObject> ents, JsonObject out) {
		for (int i = 0; i < StubServer.CATS.length; i++) {
			int all = 0;
			int[] byCo = new int[StubServer.COMPANIES.length];
			for (JsonObject e : ents) {
				if (e.get("cleanType").getAsInt() != StubServer.CODES[i]) continue;
				all++;
				for (int c = 0; c < byCo.length; c++) if (StubServer.COMPANIES[c][1].equals(StubServer.str(e, "company"))) byCo[c]++;
			}
			out.addProperty("clean_" + StubServer.CATS[i], all);
			for (int c = 0; c < byCo.length; c++) out.addProperty("clean_" + StubServer.CATS[i] + "_" + (c + 1), String.valueOf(byCo[c]));
		}
		return out;
	}

	static JsonObject list(StubServer s, Map<String, String> p) {
		List<JsonObject> rows = filter(s, p, true);
		JsonObject out = counted(filter(s, p, false), StubServer.result("success"));
		out.addProperty("count", rows.size());
		List<JsonObject> data = new ArrayList<>();
		for (JsonObject e : StubServer.page(rows, p)) data.add(row(s, e));
		out.add("data", StubServer.array(data));
		return out;
	}

	static final String[] FOUNDER = { "正常", "无数据", "正常", "正常", "设备故障", "已停业", "维修中", "未开张", "未续保" };
	static final int[] KGZT_J = { 1, -1, 1, 1, 2, 3, 9, 7, 10 };

	static int cat(JsonObject e) {
		int t = e.get("cleanType").getAsInt();
		for (int i = 0; i < StubServer.CODES.length; i++) if (StubServer.CODES[i] == t) return i;
		return 1;
	}

	/**
	 * One enterprise and its devices' state, as the home list and the headers read it. The check time
	 * and the current come from its latest day record, the device names from its own record.
	 */
	static JsonObject row(StubServer s, JsonObject e) {
		int i = cat(e), t = StubServer.CODES[i];
		boolean running = t == 0 || t == 1 || t == 2 || t == 9;
		JsonObject last = null;
		for (JsonObject d : Detail.allDays(s, StubServer.str(e, "ENTP_ID"))) if (last == null || d.get("day").getAsInt() > last.get("day").getAsInt()) last = d;
		JsonObject r = new JsonObject();
		if (last != null && last.has("time")) r.addProperty("jcsj", StubServer.str(last, "date") + " " + StubServer.str(last, "time") + ".0");
		r.addProperty("qjd_l", t == 0 || t == 1 || t == 2 ? String.valueOf(t) : t == 9 ? "0" : "-1");
		r.addProperty("kgzt_j", KGZT_J[i]);
		r.addProperty("kgzt_f", running ? "1" : "-1");
		r.addProperty("equpVal", last != null && last.has("equpVal") ? StubServer.str(last, "equpVal") : "-1.000");
		for (String k : new String[] { "fj_e", "jhq_e" }) if (e.has(k)) r.add(k, e.get(k));
		JsonObject l = new JsonObject();
		for (String k : new String[] { "ENTP_ID", "ENTP_NAM", "ENTP_ADR", "ENTP_STREET", "CONT_PER", "CONT_TEL", "isRemind",
				"SHOP_SIGNS", "STREET_C", "NUMBER_C" }) {
			if (e.has(k)) l.addProperty(k, StubServer.str(e, k));
		}
		l.addProperty("FOUNDER_ID", FOUNDER[i]);
		r.add("enterpriseList", l);
		return r;
	}
}
