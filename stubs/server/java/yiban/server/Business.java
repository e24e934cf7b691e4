// Stand-in for the school's business server (/ajax/AjaxSystem/..., /ajax/AjaxKbgl/...): answers
// {Success, Msg, ReturnObj} from the data the Server holds, and changes it as the calls say.
package yiban.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Business {
    /** Calls that carry no cli. */
    private static final List<String> OPEN = Arrays.asList("AppLogin", "GetMobileVersion", "ForgetPwCheckAcount",
            "ForgetPwSendCode", "ForgetPwCheckCode", "GetCodeItemByCodeCategoryName");
    private static final String[] COURSE_FIELDS = {"YearSemester", "Course", "Teacher", "Room", "BeginWeek",
            "EndWeek", "DayOfWeek", "BeginSection", "EndSection"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private final Server s;

    Business(Server s) {
        this.s = s;
    }

    JSONObject call(String path, Map<String, String> p) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        JSONObject u = null;
        if (!OPEN.contains(name)) {
            u = s.cliUser(path, p.get("cli"));
            if (u == null) {
                return fail("登录已失效，请重新登录").put("Code", 100);
            }
            if (path.startsWith("/ajax/AjaxKbgl/") && !u.getJSONObject("bind").has("jwch")) {
                return fail("请先绑定教务处账号").put("Code", 502);
            }
        }
        switch (name) {
            case "AppLogin": return login(p);
            case "JudgeConn": return u.getString("account").equals(p.get("account")) ? ok("success", null) : fail("账号信息不一致");
            case "CheckBindTel": return ok(u.getString("phone").isEmpty() ? "false" : "true", u.getString("phone"));
            case "GetMobileVersion": return version(p);
            case "UploadAvatar": return uploadAvatar(u, p);
            case "GetYibanAppMenuInfo": return ok("", menus());
            case "GetStudentSimpleInfo": return ok("", new JSONObject().put("Name", u.getString("name"))
                    .put("Photo", s.abs(u.getString("photo"))).put("BindTelephone", u.getString("phone")));
            case "GetStudentBaseInfo": return ok("", studentInfo(u));
            case "SaveOrUpdateStudentInfo": return saveStudentInfo(u, p);
            case "GetCodeItemByCodeCategoryName": return codeItems(p);
            case "GetBindAccountInfo": return ok("", bindInfo(u));
            case "AppBindAccount": return bindAccount(u, p);
            case "AppChangePassword": return changePassword(u, p);
            case "ForgetPwCheckAcount": return forgetCheckAccount(p);
            case "ForgetPwSendCode": return forgetSendCode(p);
            case "ForgetPwCheckCode": return forgetCheckCode(p);
            case "BindTelSendCode": return bindTelSendCode(u, p);
            case "BindTelCheckCode": return bindTelCheckCode(u, p);
            case "GetKbinfo": return ok("", timetable(u));
            case "GetOtherCourse": return otherCourses(p);
            case "AddCourse": return addCourse(u, p);
            case "RemoveCourse": return removeCourse(u, p);
            case "SetCourseRemark": return setRemark(u, p);
            default: return null;
        }
    }

    static JSONObject ok(String msg, Object ret) throws JSONException {
        return new JSONObject().put("Success", true).put("Msg", msg).put("ReturnObj", ret);
    }

    static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("Success", false).put("Msg", msg);
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ------------------------------------------------------------------ account

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject u = s.user("account", str(p, "account"));
        if (u == null) {
            return fail("账号不存在");
        }
        if (!u.getString("password").equalsIgnoreCase(str(p, "password"))) {
            return fail("密码错误");
        }
        u.put("token", s.token()).put("notice_token", s.token()).put("imei", str(p, "IMEI"));
        return ok("登录成功", new JSONObject().put("uid", u.getString("uid")).put("token", u.getString("token"))
                .put("notice_uid", u.getString("notice_uid")).put("notice_token", u.getString("notice_token")));
    }

    private JSONObject version(Map<String, String> p) throws JSONException {
        JSONObject v = Server.find(s.db.getJSONArray("versions"), "AppType", str(p, "AppType"));
        if (v == null) {
            return fail("没有该应用的版本信息");
        }
        v = new JSONObject(v.toString());
        return ok("", v.put("DownLoadPath", s.abs(v.getString("DownLoadPath"))));
    }

    private JSONObject uploadAvatar(JSONObject u, Map<String, String> p) throws JSONException {
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(str(p, "File").replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            data = new byte[0];
        }
        if (data.length == 0) {
            return fail("头像上传失败");
        }
        String file = str(p, "FileName");
        String path = "/images/upload/" + u.getString("account") + "_" + (++s.seq)
                + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".jpg");
        s.uploads.put(path, data);
        u.put("photo", path);
        return ok("头像上传成功", s.abs(path));
    }

    private JSONObject menus() throws JSONException {
        JSONObject menus = new JSONObject(s.db.getJSONObject("menus").toString());
        for (String key : new String[]{"MenuList", "SelfMenuList", "YibanMenuList", "TitlePicList"}) {
            absolute(menus.getJSONArray(key));
        }
        return menus;
    }

    private void absolute(JSONArray menu) throws JSONException {
        for (int i = 0; i < menu.length(); i++) {
            JSONObject m = menu.getJSONObject(i);
            m.put("Icon", s.abs(m.getString("Icon"))).put("HtmlUrl", s.abs(m.getString("HtmlUrl")));
            absolute(m.getJSONArray("ChildMenuList"));
        }
    }

    private String codeName(String category, String id) throws JSONException {
        JSONObject item = Server.find(s.db.getJSONObject("codes").getJSONArray(category), "Id", id);
        return item == null ? "" : item.getString("Name");
    }

    private JSONObject studentInfo(JSONObject u) throws JSONException {
        JSONObject r = new JSONObject(u.getJSONObject("profile").toString());
        return r.put("Number", u.getString("account")).put("Name", u.getString("name"))
                .put("Photo", s.abs(u.getString("photo")))
                .put("StateVal", codeName("StudentState", r.getString("State")))
                .put("EducationLevelVal", codeName("EducationLevel", r.getString("EducationLevel")))
                .put("PoliticalStatusVal", codeName("PoliticalStatusCode", r.getString("PoliticalStatusCode")))
                .put("BankSwiftCodeVal", codeName("BankSwiftCode", r.getString("BankSwiftCode")))
                .put("NativePlaceVal", s.db.getJSONObject("regions").optString(r.getString("NativePlace")));
    }

    private JSONObject saveStudentInfo(JSONObject u, Map<String, String> p) throws JSONException {
        JSONObject d;
        try {
            d = new JSONObject(str(p, "data"));
        } catch (JSONException e) {
            return fail("提交的数据格式不正确");
        }
        JSONObject profile = u.getJSONObject("profile");
        if (!profile.getString("Id").equals(d.optString("StudentId"))) {
            return fail("学生信息不存在");
        }
        String political = d.optString("PoliticalStatusCode"), bank = d.optString("BankSwiftCode"),
                nativePlace = d.optString("NativePlace");
        if (!political.isEmpty() && codeName("PoliticalStatusCode", political).isEmpty()) {
            return fail("政治面貌不在可选范围内");
        }
        if (!bank.isEmpty() && codeName("BankSwiftCode", bank).isEmpty()) {
            return fail("银行类型不在可选范围内");
        }
        if (!nativePlace.isEmpty() && !s.db.getJSONObject("regions").has(nativePlace)) {
            return fail("籍贯不在可选范围内");
        }
        profile.put("Telephone", d.optString("Telephone")).put("Email", d.optString("Email"))
                .put("QQNo", d.optString("IMNo")).put("NativePlace", nativePlace)
                .put("PoliticalStatusCode", political).put("BankSwiftCode", bank)
                .put("BankAccount", d.optString("BankAccount")).put("TrainStartCity", d.optString("TrainStartCity"))
                .put("TrainEndCity", d.optString("TrainEndCity"));
        return ok("保存成功", null);
    }

    private JSONObject codeItems(Map<String, String> p) throws JSONException {
        JSONArray items = s.db.getJSONObject("codes").optJSONArray(str(p, "name"));
        return items == null ? fail("代码类别不存在").put("ReturnObj", new JSONArray()) : ok("", items);
    }

    private JSONObject bindInfo(JSONObject u) throws JSONException {
        JSONObject b = u.getJSONObject("bind");
        JSONObject jwch = b.optJSONObject("jwch"), oems = b.optJSONObject("oems");
        return new JSONObject()
                .put("IsBindJwch", jwch != null).put("JwchUserName", jwch == null ? "" : jwch.getString("account"))
                .put("JwchBindDate", jwch == null ? "" : jwch.getString("date"))
                .put("IsBindExperiment", oems != null).put("ExperimentUserName", oems == null ? "" : oems.getString("account"))
                .put("ExperimentBindDate", oems == null ? "" : oems.getString("date"))
                .put("IsNotShowNext", b.getBoolean("IsNotShowNext")).put("Id", b.getString("Id"))
                .put("Version", "" + b.getInt("Version")).put("IsDeleted", false).put("CreateDate", b.getString("CreateDate"));
    }

    /** jwch = 教务处, oems = 大物实验: each side is "BindNew" (checked against that system's accounts), "Revoke" or "HaveBind". */
    private JSONObject bindAccount(JSONObject u, Map<String, String> p) throws JSONException {
        String[][] sides = {{"jwch", "教务处"}, {"oems", "大物实验"}};
        for (String[] side : sides) {
            if (str(p, side[0] + "BindType").equals("BindNew")) {
                JSONObject acc = Server.find(s.db.getJSONArray(side[0] + "_accounts"), "account", str(p, side[0] + "AccName"));
                if (acc == null || !acc.getString("password").equals(str(p, side[0] + "AccPassword"))) {
                    return fail(side[1] + "账号或密码错误");
                }
            }
        }
        JSONObject b = u.getJSONObject("bind");
        String msg = "保存成功";
        for (String[] side : sides) {
            String type = str(p, side[0] + "BindType");
            if (type.equals("BindNew")) {
                b.put(side[0], new JSONObject().put("account", str(p, side[0] + "AccName")).put("date", now()));
                msg = side[1] + "账号绑定成功";
            } else if (type.equals("Revoke")) {
                b.remove(side[0]);
                msg = side[1] + "账号已解除绑定";
            }
        }
        b.put("IsNotShowNext", str(p, "isNotShowNext").equals("true")).put("Version", b.getInt("Version") + 1);
        return ok(msg, null);
    }

    private JSONObject changePassword(JSONObject u, Map<String, String> p) throws JSONException {
        if (!u.getString("password").equalsIgnoreCase(Server.hash("SHA-512", str(p, "oldPassword")))) {
            return fail("原密码错误");
        }
        if (str(p, "newPassword").isEmpty()) {
            return fail("新密码不能为空");
        }
        u.put("password", Server.hash("SHA-512", str(p, "newPassword")));
        return ok("密码修改成功", null);
    }

    // ------------------------------------------------------------------ SMS codes

    private JSONObject forgetCheckAccount(Map<String, String> p) throws JSONException {
        JSONObject u = s.user("account", str(p, "Acount"));
        if (u == null) {
            return fail("账号不存在");
        }
        String phone = u.getString("phone");
        if (phone.isEmpty()) {
            return fail("未绑定手机号").put("ReturnObj", s.db.getString("hotline"));
        }
        return ok("验证通过", phone.substring(0, 3) + "****" + phone.substring(7));
    }

    private JSONObject forgetSendCode(Map<String, String> p) throws Exception {
        JSONObject u = s.user("account", str(p, "Acount"));
        if (u == null) {
            return fail("账号不存在");
        }
        if (u.getString("phone").isEmpty()) {
            return fail("未绑定手机号");
        }
        s.sendCode("forget:" + u.getString("account"), u.getString("phone"), u.getString("account"), "Forget");
        return ok("发送成功", null);
    }

    private JSONObject forgetCheckCode(Map<String, String> p) throws JSONException {
        JSONObject u = s.user("account", str(p, "Acount"));
        if (u == null) {
            return fail("账号不存在");
        }
        String key = "forget:" + u.getString("account");
        JSONObject sent = s.codes.get(key);
        if (sent == null || !sent.getString("code").equals(str(p, "Code"))) {
            return fail("验证码错误");
        }
        if (str(p, "NewPassword").isEmpty()) {
            return fail("新密码不能为空");
        }
        s.codes.remove(key);
        u.put("password", str(p, "NewPassword").toLowerCase());
        return ok("密码重置成功", null);
    }

    /** BindType "Bind" or "ConfirmBind" (take the phone from its other user) a new phone, "Revoke" the bound one. */
    private JSONObject bindTelSendCode(JSONObject u, Map<String, String> p) throws Exception {
        String type = str(p, "BindType");
        String phone;
        if (type.equals("Revoke")) {
            phone = u.getString("phone");
            if (phone.isEmpty()) {
                return fail("未绑定手机号");
            }
        } else {
            phone = str(p, "BindTelephone");
            if (!phone.matches("1\\d{10}")) {
                return fail("请输入正确的手机号码");
            }
            if (phone.equals(u.getString("phone"))) {
                return fail("该手机号已绑定");
            }
            JSONObject other = s.user("phone", phone);
            if (other != null && !type.equals("ConfirmBind")) {
                return fail("要求确认").put("ReturnObj",
                        new JSONObject().put("Name", other.getString("name")).put("BindTelephone", phone));
            }
        }
        s.sendCode("bind:" + u.getString("uid"), phone, u.getString("account"), type);
        return ok("发送成功", null);
    }

    private JSONObject bindTelCheckCode(JSONObject u, Map<String, String> p) throws JSONException {
        String key = "bind:" + u.getString("uid");
        JSONObject sent = s.codes.get(key);
        boolean revoke = str(p, "BindType").equals("Revoke");
        if (sent == null || !sent.getString("code").equals(str(p, "Code")) || revoke != sent.getString("type").equals("Revoke")) {
            return fail("验证码错误");
        }
        s.codes.remove(key);
        if (revoke) {
            u.put("phone", "");
            return ok("手机号已解除绑定", null);
        }
        JSONObject other = s.user("phone", sent.getString("phone"));
        if (other != null) {
            other.put("phone", "");
        }
        u.put("phone", sent.getString("phone"));
        return ok("绑定成功", null);
    }

    // ------------------------------------------------------------------ timetable

    private static int num(JSONObject course, String key) throws JSONException {
        return Integer.parseInt(course.getString(key));
    }

    /** Whether the course is held in this week (both or neither of odd/even means every week). */
    private static boolean inWeek(JSONObject c, int week) throws JSONException {
        boolean odd = c.getBoolean("IsOddWeek"), even = c.getBoolean("IsEvenWeek");
        return num(c, "BeginWeek") <= week && week <= num(c, "EndWeek") && (odd == even || (week % 2 == 1 ? odd : even));
    }

    /** The whole timetable, as GetKbinfo answers it and AddCourse, RemoveCourse and SetCourseRemark too. */
    private JSONObject timetable(JSONObject u) throws JSONException {
        JSONArray courses = u.getJSONArray("courses");
        JSONArray weeks = new JSONArray(), days = new JSONArray();
        for (int w = 1; w <= s.db.getJSONObject("semester").getInt("weeks"); w++) {
            LocalDate monday = s.monday(w);
            weeks.put(new JSONObject().put("Week", "" + w).put("BeginDate", DAY.format(monday) + " 00:00:00")
                    .put("EndDate", DAY.format(monday.plusDays(6)) + " 23:59:59"));
            for (int d = 1; d <= 7; d++) {
                LocalDate day = monday.plusDays(d - 1);
                JSONArray list = new JSONArray();
                for (int i = 0; i < courses.length(); i++) {
                    JSONObject c = courses.getJSONObject(i);
                    if (num(c, "DayOfWeek") == d && inWeek(c, w)) {
                        list.put(c);
                    }
                }
                days.put(new JSONObject().put("HowWeek", "" + w).put("Date", DAY.format(day) + " 00:00:00")
                        .put("Month", "" + day.getMonthValue()).put("Day", "" + day.getDayOfMonth())
                        .put("DayOfWeek", "" + d).put("DayCourseList", list));
            }
        }
        return new JSONObject().put("WeekList", weeks).put("XLInfoList", days);
    }

    /** Other classes' courses held on that date (any y-m-d form) in that section. */
    private JSONObject otherCourses(Map<String, String> p) throws JSONException {
        Matcher m = Pattern.compile("(\\d{4})\\D*(\\d{1,2})\\D*(\\d{1,2})").matcher(str(p, "date"));
        LocalDate day;
        int section;
        try {
            if (!m.find()) {
                return fail("日期或节次不正确");
            }
            day = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            section = Integer.parseInt(str(p, "section"));
        } catch (DateTimeException | NumberFormatException e) {
            return fail("日期或节次不正确");
        }
        int week = (int) Math.floorDiv(ChronoUnit.DAYS.between(s.monday(1), day), 7) + 1;
        JSONArray all = s.db.getJSONArray("other_courses"), found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (num(c, "DayOfWeek") == day.getDayOfWeek().getValue() && num(c, "BeginSection") <= section
                    && section <= num(c, "EndSection") && inWeek(c, week)) {
                found.put(c);
            }
        }
        return ok("", found);
    }

    private JSONObject addCourse(JSONObject u, Map<String, String> p) throws JSONException {
        JSONObject c = new JSONObject();
        for (String key : COURSE_FIELDS) {
            c.put(key, str(p, key));
        }
        c.put("IsOddWeek", str(p, "IsOddWeek").equals("true")).put("IsEvenWeek", str(p, "IsEvenWeek").equals("true"));
        try {
            if (c.getString("Course").isEmpty() || num(c, "DayOfWeek") < 1 || num(c, "DayOfWeek") > 7
                    || num(c, "BeginSection") > num(c, "EndSection") || num(c, "BeginWeek") > num(c, "EndWeek")) {
                return fail("课程信息不完整");
            }
        } catch (NumberFormatException e) {
            return fail("课程信息不完整");
        }
        JSONArray courses = u.getJSONArray("courses");
        int mark = 0;
        for (int i = 0; i < courses.length(); i++) {
            JSONObject old = courses.getJSONObject(i);
            if (old.getString("Course").equals(c.getString("Course")) && old.getString("DayOfWeek").equals(c.getString("DayOfWeek"))
                    && old.getString("BeginSection").equals(c.getString("BeginSection"))) {
                return fail("该课程已在课表中");
            }
            mark = Math.max(mark, num(old, "Mark"));
        }
        courses.put(c.put("Id", "k" + (++s.seq)).put("Type", "2").put("Mark", "" + (mark + 1)).put("Remark", ""));
        return ok("添加成功", timetable(u));
    }

    private int courseIndex(JSONObject u, String id) throws JSONException {
        JSONArray courses = u.getJSONArray("courses");
        for (int i = 0; i < courses.length(); i++) {
            if (courses.getJSONObject(i).getString("Id").equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private JSONObject removeCourse(JSONObject u, Map<String, String> p) throws JSONException {
        int i = courseIndex(u, str(p, "Id"));
        if (i < 0) {
            return fail("课程不存在");
        }
        if (u.getJSONArray("courses").getJSONObject(i).getString("Type").equals("1")) {
            return fail("教务处排定的课程不能删除");
        }
        u.getJSONArray("courses").remove(i);
        return ok("删除成功", timetable(u));
    }

    private JSONObject setRemark(JSONObject u, Map<String, String> p) throws JSONException {
        int i = courseIndex(u, str(p, "Id"));
        if (i < 0) {
            return fail("课程不存在");
        }
        u.getJSONArray("courses").getJSONObject(i).put("Remark", str(p, "Remark"));
        return ok("备注保存成功", timetable(u));
    }
}
