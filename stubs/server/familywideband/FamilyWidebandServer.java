// Stand-in for the FamilyWideband server, written for this project: the real backend is not to be
// had, so this small in-memory server answers the URLs the app calls, computed from its state.
package familywideband;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import fi.iki.elonen.NanoHTTPD;

/**
 * The FamilyWideband server in memory, on NanoHTTPD. Every URL lives under
 * {@code <base>FamilyWideband/}. Conventions: a token it did not hand out is answered with the
 * plain body {@code tokenError}; writes answer {@code {"status":"success"}} or
 * {@code {"status":"fail"}}; lists answer {@code {"total":"<pages>","rows":[...]}} with
 * {@link #PAGE_SIZE} rows a page, newest first; stored files are served back under
 * {@code FamilyWideband/<path>}, paths starting with "/".
 *
 * <p>Tests: {@code start(0)} gives the base address; the accessors return copies of the state.
 */
public class FamilyWidebandServer {

    /** Rows per page of the paged lists (page numbers start at 1). */
    public static final int PAGE_SIZE = 10;
    public static final String PASSWORD = "123456";

    private static final String ROOT = "/FamilyWideband/";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";

    /** Department names by id 1 to 12 (CheckPermission decides the rights by id). */
    private static final String[] DEPARTMENTS = {
            "系统管理员", "市公司业务部", "市公司市场部", "设计院", "区县分管领导", "施工单位",
            "区县网络部", "区县市场部", "装维中心", "片区营销中心", "片区销售部", "外包部"};
    private static final String[] NAMES = {
            "王建国", "李明", "张丽", "刘洋", "陈刚", "杨帆", "赵磊", "黄静", "周强", "吴敏", "孙浩", "郑雪"};

    /** Every field of the app's FullDoseTable bean but id. */
    private static final String[] FULL_DOSE_FIELDS = {
            "addressStreet", "addressStreetNum", "areaType", "buildModeCUCC", "buildModeSARFT",
            "buildedPortNumCMCC", "buildedPortNumCTCC", "buildedPortNumCUCC", "buildedPortNumSARFT",
            "buildedPortVillageCMCC", "buildedPortVillageCTCC", "buildedPortVillageNumsCUCC",
            "builded_port_num_sarft", "communityState", "county", "coverageDateCMCC",
            "coverageResidentsCMCC", "coverageResidentsCTCC", "coverageResidentsCUCC",
            "coverageVillageCusCMCC", "coverageVillageCusCTCC", "coverageVillageCusCUCC",
            "coverageVillageNumsCMCC", "coverageVillageNumsCTCC", "coverageVillageNumsCUCC",
            "coverageVillageSARFT", "coverageVillageTypeCMCC", "coverageVillageTypeCTCC",
            "coverageWayCMCC", "coverageWayCTCC", "coverageWayCUCC", "customerSize", "district",
            "gridDesignation", "investmentSource", "isCoverageCMCC", "isCoverageCTCC",
            "isCoverageCUCC", "nearBaseStationCMCC", "nearBaseStationCTCC", "nearBaseStationCUCC",
            "nearBaseStationDistanceCMCC", "nearBaseStationDistanceCTCC",
            "nearBaseStationDistanceCUCC", "occupyPortNumCTCC", "occupyPortNumCUCC",
            "occupyPortNumSARFT", "occupyPortVillageCTCC", "occupyPortVillage_CUCC",
            "pointInformationChecker", "pointInformationCollecter", "remark", "residentCapacity",
            "sceneDesignation", "sceneType", "township", "villageDesignation", "villageNum",
            "villageState", "villageType"};

    /** The examine1 review stages: field prefix, the status it decides, the field of its reviewer. */
    private static final String[][] STAGES = {
            {"countyMDExamine", "1", "countyMDExamineUser"},
            {"countyNDExamine", "2", "countyNDExamineUser"},
            {"countyMBExamine", "3", "countyMBExamineUser"},
            {"cityMDExamine", "4", "cityMDExamineUser"},
            {"sdExamine", "5", "sdExamineUser"},
            {"diExamine", "6", "designPaperUploadUser"},
            {"sdExaminePaper", "7", "sdExaminePaperUser"},
            {"mmExamine", "9", "mmExamineUser"},
            {"countyNDAccept", "10", "countyNDAcceptUser"}};
    /** Construction steps of status 8, by buildSchedule "1", "2", "3". */
    private static final String[][] BUILD_STEPS = {
            {"buildStartDate1", "buildPlanDate1", "buildStaus1", "build2PlanDate1"},
            {"buildStartDate2", "buildPlanDate2", "buildStaus2", "build2PlanDate2"},
            {"buildDesc3", "overDesc3"}};
    /** The getInfos cascade of a town row; a village row stops at villageDesignation. */
    private static final String[] TOWN_LEVELS = {"county", "district", "township", "gridDesignation",
            "sceneDesignation", "addressStreet", "addressStreetNum"};

    /** A seeded user: log in with phone and password; departmentId decides his rights. */
    public static class Login {
        public final String phone;
        public final String password;
        public final int departmentId;
        public final String departmentName;
        public final String userName;

        Login(String phone, String password, int departmentId, String departmentName, String userName) {
            this.phone = phone;
            this.password = password;
            this.departmentId = departmentId;
            this.departmentName = departmentName;
            this.userName = userName;
        }

        @Override
        public String toString() {
            return phone + " / " + password + "  department " + departmentId + " " + departmentName
                    + " (" + userName + ")";
        }
    }

    /** The seeded logins, one per department id 1 to 12: phone 138000000NN, password 123456. */
    public static List<Login> seededLogins() {
        List<Login> logins = new ArrayList<>();
        for (int i = 1; i <= DEPARTMENTS.length; i++) {
            logins.add(new Login(String.format(Locale.ROOT, "138000000%02d", i), PASSWORD, i,
                    DEPARTMENTS[i - 1], NAMES[i - 1]));
        }
        return logins;
    }

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> usersByPhone = new LinkedHashMap<>();
    private final Map<String, JsonObject> usersByToken = new LinkedHashMap<>();
    private final List<JsonObject> fullDose = new ArrayList<>();
    private final List<JsonObject> newBuilds = new ArrayList<>();
    private final List<JsonObject> supplements = new ArrayList<>();
    private final List<JsonObject> expansions = new ArrayList<>();
    private final List<JsonObject> complaints = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private int fileSeq;
    private Http http;

    public FamilyWidebandServer() {
        seedUsers();
        seedFullDose();
    }

    // ---------------------------------------------------------------- start, stop, state

    /** Starts on 127.0.0.1 at port (0 = any free port); returns the base address. */
    public synchronized String start(int port) throws IOException {
        http = new Http(port);
        http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return baseUrl();
    }

    /** "http://127.0.0.1:<port>/", the value for the familywideband.home property. */
    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + http.getListeningPort() + "/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop();
        }
    }

    /** The user of this phone, with his password and his latest token; null if none. */
    public synchronized JsonObject user(String phone) {
        JsonObject user = usersByPhone.get(phone);
        return user == null ? null : user.deepCopy();
    }

    /** Rows of the full-dose table (FullDoseTable fields), in id order. */
    public synchronized List<JsonObject> fullDoseRows() {
        return copy(fullDose);
    }

    /** New-build (新增) records (NewDataTable fields), in id order. */
    public synchronized List<JsonObject> newBuilds() {
        return copy(newBuilds);
    }

    /** Supplementary-point (补点) records (NewDataTable fields), in id order. */
    public synchronized List<JsonObject> supplements() {
        return copy(supplements);
    }

    /** Expansion (扩容) records (ExpansionDataTable fields and the other fields sent), in id order. */
    public synchronized List<JsonObject> expansions() {
        return copy(expansions);
    }

    /** Complaints (ComplainList fields), in id order. */
    public synchronized List<JsonObject> complaints() {
        return copy(complaints);
    }

    /** The bytes stored at path (as given in the records, e.g. "/upload/1_0Pic.jpg"), or null. */
    public synchronized byte[] storedFile(String path) {
        return files.get(path);
    }

    /** Starts at the port given as argument (default 8080) and keeps running. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        FamilyWidebandServer server = new FamilyWidebandServer();
        String base = server.start(port);
        System.out.println("FamilyWideband stand-in at " + base
                + "  (run the app with -Dfamilywideband.home=" + base + ")");
        System.out.println("Logins (phone / password, department):");
        for (Login login : seededLogins()) {
            System.out.println("  " + login);
        }
        new CountDownLatch(1).await();
    }

    private static List<JsonObject> copy(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(o.deepCopy());
        }
        return out;
    }

    // ---------------------------------------------------------------- HTTP

    private class Http extends NanoHTTPD {
        Http(int port) {
            super("127.0.0.1", port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            try {
                Request request = Request.read(session);
                String uri = session.getUri();
                if (!uri.startsWith(ROOT)) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, TEXT, "Not Found");
                }
                Object answer = handle(uri.substring(ROOT.length()), request);
                if (answer == null) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, TEXT, "Not Found");
                } else if (answer instanceof byte[]) {
                    byte[] bytes = (byte[]) answer;
                    return newFixedLengthResponse(Response.Status.OK, mimeOf(uri),
                            new java.io.ByteArrayInputStream(bytes), bytes.length);
                } else if (answer instanceof JsonElement) {
                    return newFixedLengthResponse(Response.Status.OK, JSON, gson.toJson((JsonElement) answer));
                }
                return newFixedLengthResponse(Response.Status.OK, TEXT, answer.toString());
            } catch (Exception e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, TEXT, e.toString());
            }
        }
    }

    /** Answers: a JsonElement (sent as JSON), a String (plain text), byte[] (a file), null (404). */
    private synchronized Object handle(String path, Request rq) {
        switch (path) {
            case "m/user/login":
                return login(rq);
            case "m/user/editPassword":
                return editPassword(rq);
            case "m/newBuilder/getInfos":
                return getInfos(rq);
            case "m/infoTable/getList":
                return fullDoseList(rq, true);
            case "m/infoTable/listByAreaType":
                return fullDoseList(rq, false);
            case "m/infoTable/test":
                return saveFullDose(rq);
            case "m/newBuilder/apply":
                return apply(rq, newBuilds);
            case "m/supplement/apply":
                return apply(rq, supplements);
            case "m/expand/apply":
                return expandApply(rq);
            case "m/newBuilder/getList":
                return page(rq, newBuilds);
            case "m/supplement/getList":
                return page(rq, supplements);
            case "m/expand/getList":
                return page(rq, expansions);
            case "m/newBuilder/myapply":
                return myApply(rq);
            case "m/newBuilder/examine1":
                return examine(rq, newBuilds, "newBuilderId");
            case "m/supplement/examine1":
                return examine(rq, supplements, "supplementId");
            case "m/complain/add":
                return complainAdd(rq);
            case "m/complain/list":
                return complainList(rq);
            case "newBuilder/test":
                return uploadTest(rq);
            default:
                return files.get("/" + path);
        }
    }

    // ---------------------------------------------------------------- users

    private static final Object TOKEN_ERROR = "tokenError";

    /** The user of the request's token, or null when the token was not handed out. */
    private JsonObject userOf(Request rq) {
        String token = rq.get("token");
        return token == null ? null : usersByToken.get(token);
    }

    /** True when a token is sent that was not handed out (for URLs the app calls without one). */
    private boolean badOptionalToken(Request rq) {
        return rq.get("token") != null && userOf(rq) == null;
    }

    private Object login(Request rq) {
        JsonObject user = usersByPhone.get(rq.get("userPhone", ""));
        if (user == null || !str(user, "userPassword").equals(rq.get("userPassword"))) {
            return status("fail");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, user);
        user.addProperty("token", token);
        user.addProperty("lastLoginDate", today());
        return user.deepCopy();
    }

    private Object editPassword(Request rq) {
        JsonObject user = userOf(rq);
        if (user == null) {
            return TOKEN_ERROR;
        }
        String newPassword = rq.get("pswConfirm", "");
        if (!str(user, "userPassword").equals(rq.get("oldPsw")) || newPassword.isEmpty()) {
            return status("fail");
        }
        user.addProperty("userPassword", newPassword);
        return status("success");
    }

    /** The user as records show him: no password, no token. */
    private static JsonObject publicUser(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("userPassword");
        o.remove("token");
        return o;
    }

    // ---------------------------------------------------------------- full-dose table

    private Object getInfos(Request rq) {
        if (badOptionalToken(rq)) {
            return TOKEN_ERROR;
        }
        // The query names a place from the top down; "country" is also taken for the county.
        Map<String, String> query = new LinkedHashMap<>();
        for (String level : TOWN_LEVELS) {
            query.put(level, rq.get(level));
        }
        query.put("county", rq.get("county", rq.get("country")));
        String village = rq.get("villageDesignation");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : fullDose) {
            boolean match = matches(row, "villageDesignation", village);
            for (Map.Entry<String, String> e : query.entrySet()) {
                match &= matches(row, e.getKey(), e.getValue());
            }
            if (match) {
                rows.add(row);
            }
        }
        // The next level is the first one the query leaves out; past the last, the rows themselves.
        String level = null;
        if (village == null) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getValue() == null) {
                    level = e.getKey();
                    break;
                }
            }
        }
        JsonArray out = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            if (level == null) {
                item = row.deepCopy();
            } else if (level.equals("gridDesignation")) {
                String areaType = str(row, "areaType");
                String field = areaType.equals("2") ? "villageDesignation" : "gridDesignation";
                item.addProperty("areaType", areaType);
                item.addProperty(field, str(row, field));
            } else {
                item.addProperty(level, str(row, level));
            }
            if (level == null || seen.add(item.toString())) {
                out.add(item);
            }
        }
        return out;
    }

    private static boolean matches(JsonObject row, String field, String wanted) {
        return wanted == null || wanted.equals(str(row, field));
    }

    /** getList filters by areaType, country (the county), district, township; listByAreaType by areaType. */
    private Object fullDoseList(Request rq, boolean byPlace) {
        if (badOptionalToken(rq)) {
            return TOKEN_ERROR;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : fullDose) {
            if (matches(row, "areaType", rq.get("areaType"))
                    && (!byPlace || matches(row, "county", rq.get("country", rq.get("county")))
                    && matches(row, "district", rq.get("district"))
                    && matches(row, "township", rq.get("township")))) {
                rows.add(row);
            }
        }
        return list(rows, pages(rows.size()));
    }

    /** JSON body: a FullDoseTable; it replaces the stored row with its id. Answers plain text. */
    private Object saveFullDose(Request rq) {
        if (badOptionalToken(rq)) {
            return TOKEN_ERROR;
        }
        JsonObject sent;
        try {
            sent = JsonParser.parseString(rq.bodyText()).getAsJsonObject();
        } catch (RuntimeException e) {
            return "提交失败：数据格式错误";
        }
        int id = sent.has("id") ? sent.get("id").getAsInt() : 0;
        for (int i = 0; i < fullDose.size(); i++) {
            if (fullDose.get(i).get("id").getAsInt() == id) {
                JsonObject row = blankRow(id);
                for (String field : FULL_DOSE_FIELDS) {
                    if (sent.has(field) && !sent.get(field).isJsonNull()) {
                        row.addProperty(field, sent.get(field).getAsString());
                    }
                }
                fullDose.set(i, row);
                return "提交成功";
            }
        }
        return "提交失败：没有编号为" + id + "的记录";
    }

    private JsonObject row(int id) {
        for (JsonObject row : fullDose) {
            if (row.get("id").getAsInt() == id) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject blankRow(int id) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        for (String field : FULL_DOSE_FIELDS) {
            row.addProperty(field, "");
        }
        return row;
    }

    // ---------------------------------------------------------------- applications

    /** newBuilder/apply, supplement/apply: id (full-dose row), applyReason; a record at status 1. */
    private Object apply(Request rq, List<JsonObject> records) {
        JsonObject user = userOf(rq);
        if (user == null) {
            return TOKEN_ERROR;
        }
        JsonObject row = row(toInt(rq.get("id")));
        if (row == null) {
            return status("fail");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", records.size() + 1);
        r.add("allInfo", row.deepCopy());
        r.addProperty("scheduleStatus", "1");
        r.addProperty("buildSchedule", "1");
        r.addProperty("applyReason", rq.get("applyReason", ""));
        r.addProperty("createAppDate", today());
        r.add("createAppUser", publicUser(user));
        for (String field : new String[]{"uploadDate", "designPredictPort", "withTheRatio",
                "designLocalPics", "designFiles", "buildPics1", "buildPics2", "uploadPic1"}) {
            r.addProperty(field, "");
        }
        for (String[] stage : STAGES) {
            r.addProperty(stage[0] + "Date", "");
            r.addProperty(stage[0] + "Status", "");
            r.addProperty(stage[0] + "Reason", "");
        }
        for (String[] step : BUILD_STEPS) {
            for (String field : step) {
                r.addProperty(field, "");
            }
        }
        records.add(r);
        return status("success");
    }

    private Object expandApply(Request rq) {
        JsonObject user = userOf(rq);
        if (user == null) {
            return TOKEN_ERROR;
        }
        JsonObject row = row(toInt(rq.get("id")));
        if (row == null) {
            return status("fail");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", expansions.size() + 1);
        r.add("allInfo", row.deepCopy());
        r.add("expAppUser", publicUser(user));
        r.addProperty("expAppDate", today());
        r.addProperty("expApplyReason", rq.get("expApplyReason", ""));
        r.addProperty("scheduleStatus", "1");
        for (String field : new String[]{"newPortNumber", "expRemark", "customersBooking",
                "customerNumber", "expNewUnit", "materialID", "materialNum"}) {
            r.addProperty(field, rq.get(field, ""));
        }
        expansions.add(r);
        return status("success");
    }

    /** getList: page (1-based) of all records of the kind, newest first. */
    private Object page(Request rq, List<JsonObject> records) {
        if (userOf(rq) == null) {
            return TOKEN_ERROR;
        }
        List<JsonObject> newestFirst = new ArrayList<>(records);
        Collections.reverse(newestFirst);
        int page = Math.max(1, toInt(rq.get("page")));
        int from = Math.min(newestFirst.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(newestFirst.size(), from + PAGE_SIZE);
        return list(newestFirst.subList(from, to), pages(records.size()));
    }

    /** The token user's new-build records, newest first, all in one answer. */
    private Object myApply(Request rq) {
        JsonObject user = userOf(rq);
        if (user == null) {
            return TOKEN_ERROR;
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : newBuilds) {
            if (r.getAsJsonObject("createAppUser").get("id").getAsInt() == user.get("id").getAsInt()) {
                mine.add(0, r);
            }
        }
        return list(mine, pages(mine.size()));
    }

    /**
     * examine1: the fields sent decide the stage. A review stage needs the record at its status;
     * "1" moves it to the next status, "0" to 0, and the stage keeps reviewer, date, status and
     * reason. Status 8 takes its three construction steps in buildSchedule order; the third moves
     * it to 9. applyReason alone on a rejected record sets the reason and status 1.
     */
    private Object examine(Request rq, List<JsonObject> records, String idKey) {
        JsonObject user = userOf(rq);
        if (user == null) {
            return TOKEN_ERROR;
        }
        int id = toInt(rq.get(idKey));
        if (id < 1 || id > records.size()) {
            return status("fail");
        }
        JsonObject r = records.get(id - 1);
        String current = str(r, "scheduleStatus");
        for (String[] stage : STAGES) {
            String verdict = rq.get(stage[0] + "Status");
            if (verdict == null) {
                continue;
            }
            if (!current.equals(stage[1]) || !(verdict.equals("1") || verdict.equals("0"))) {
                return status("fail");
            }
            r.add(stage[2], publicUser(user));
            r.addProperty(stage[0] + "Date", today());
            r.addProperty(stage[0] + "Status", verdict);
            r.addProperty(stage[0] + "Reason", rq.get(stage[0] + "Reason", ""));
            if (stage[1].equals("6")) {
                r.addProperty("designPredictPort", rq.get("designPredictPort", ""));
                r.addProperty("withTheRatio", rq.get("withTheRatio", ""));
                r.addProperty("designLocalPics", store(rq, "files1"));
                r.addProperty("designFiles", store(rq, "files2"));
            } else if (stage[1].equals("10")) {
                r.addProperty("uploadPic1", store(rq, "files5"));
            }
            int next = Integer.parseInt(stage[1]) + 1;
            r.addProperty("scheduleStatus", verdict.equals("1") ? String.valueOf(next) : "0");
            return status("success");
        }
        for (int step = 0; step < BUILD_STEPS.length; step++) {
            boolean sent = false;
            for (String field : BUILD_STEPS[step]) {
                sent |= rq.get(field) != null;
            }
            if (!sent) {
                continue;
            }
            if (!current.equals("8") || !str(r, "buildSchedule").equals(String.valueOf(step + 1))) {
                return status("fail");
            }
            for (String field : BUILD_STEPS[step]) {
                r.addProperty(field, rq.get(field, ""));
            }
            if (step == 1) {
                r.addProperty("buildPics2", store(rq, "files4"));
            }
            if (step < 2) {
                r.addProperty("buildSchedule", String.valueOf(step + 2));
            } else {
                r.addProperty("scheduleStatus", "9");
                r.addProperty("uploadDate", today());
            }
            return status("success");
        }
        if (rq.get("applyReason") != null && current.equals("0")) {
            r.addProperty("applyReason", rq.get("applyReason"));
            r.addProperty("scheduleStatus", "1");
            r.addProperty("buildSchedule", "1");
            return status("success");
        }
        return status("fail");
    }

    // ---------------------------------------------------------------- complaints, uploads

    private Object complainAdd(Request rq) {
        JsonObject user = userOf(rq);
        if (user == null) {
            return TOKEN_ERROR;
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", complaints.size() + 1);
        c.add("complainant", publicUser(user));
        c.addProperty("complainantDate", today());
        c.addProperty("respondent", rq.get("respondent", ""));
        c.addProperty("respondentAdvise", rq.get("respondentAdvise", ""));
        c.addProperty("respondentReason", rq.get("respondentReason", ""));
        complaints.add(c);
        return status("success");
    }

    /** The complaints the token user made, newest first. */
    private Object complainList(Request rq) {
        JsonObject user = userOf(rq);
        if (user == null) {
            return TOKEN_ERROR;
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : complaints) {
            if (c.getAsJsonObject("complainant").get("id").getAsInt() == user.get("id").getAsInt()) {
                mine.add(0, c);
            }
        }
        return list(mine, pages(mine.size()));
    }

    /** newBuilder/test: multipart file2; answers the stored paths, comma-separated. */
    private Object uploadTest(Request rq) {
        if (badOptionalToken(rq)) {
            return TOKEN_ERROR;
        }
        return store(rq, "file2");
    }

    /** Keeps the files of part key; returns their paths joined with commas ("" if none). */
    private String store(Request rq, String key) {
        StringBuilder paths = new StringBuilder();
        for (Part part : rq.files(key)) {
            String name = part.filename.replaceAll("[^A-Za-z0-9._-]", "");
            if (name.isEmpty() || name.startsWith(".")) {
                name = "file" + name;
            }
            String path = "/upload/" + (++fileSeq) + "_" + name;
            files.put(path, part.bytes);
            paths.append(paths.length() == 0 ? "" : ",").append(path);
        }
        return paths.toString();
    }

    // ---------------------------------------------------------------- answers, helpers

    private static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private static JsonObject list(List<JsonObject> rows, int pages) {
        JsonObject o = new JsonObject();
        o.addProperty("total", String.valueOf(pages));
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row.deepCopy());
        }
        o.add("rows", array);
        return o;
    }

    /** Page count; at least 1, so the app's page spinner always holds page "1". */
    private static int pages(int rows) {
        return Math.max(1, (rows + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    private static String mimeOf(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- seed data

    private void seedUsers() {
        String[] sexes = {"男", "男", "女", "男", "男", "男", "男", "女", "男", "女", "男", "女"};
        String[] addresses = {"东湖县城关镇人民路12号", "西山县西山镇西山大道66号"};
        for (Login login : seededLogins()) {
            int i = login.departmentId;
            JsonObject department = new JsonObject();
            department.addProperty("id", i);
            department.addProperty("name", login.departmentName);
            JsonObject user = new JsonObject();
            user.addProperty("id", i);
            user.addProperty("userCode", String.format(Locale.ROOT, "FW%04d", i));
            user.addProperty("userName", login.userName);
            user.addProperty("userPassword", login.password);
            user.addProperty("userAddress", addresses[i % 2]);
            user.addProperty("userPhone", login.phone);
            user.addProperty("userAge", String.valueOf(25 + i * 2));
            user.addProperty("userSex", sexes[i - 1]);
            user.addProperty("userIDCard", String.format(Locale.ROOT, "3601021985010100%02d", i));
            user.addProperty("lastLoginDate", "");
            user.add("department", department);
            usersByPhone.put(login.phone, user);
        }
    }

    private void seedFullDose() {
        town("东湖县", "城关片区", "城关镇", "城关一网格", "住宅小区", "幸福小区", "人民路", "12号", "320", "960");
        town("东湖县", "城关片区", "城关镇", "城关一网格", "商务楼宇", "阳光大厦", "建设路", "8号", "120", "300");
        village("东湖县", "城关片区", "城关镇", "李家村", "自然村", "6", "210", "650");
        town("东湖县", "北部片区", "青石镇", "青石网格", "商业街区", "青石商业街", "青石街", "3号", "180", "540");
        village("东湖县", "北部片区", "青石镇", "王庄村", "行政村", "4", "160", "480");
        town("西山县", "中心片区", "西山镇", "西山一网格", "住宅小区", "翠苑小区", "西山大道", "66号", "450", "1350");
        village("西山县", "中心片区", "西山镇", "柳树村", "行政村", "5", "190", "570");
        village("西山县", "南部片区", "南岭乡", "南岭村", "行政村", "7", "260", "780");
        village("西山县", "南部片区", "南岭乡", "石桥村", "自然村", "3", "90", "270");
    }

    private JsonObject place(String areaType, String county, String district, String township,
                             String households, String people) {
        JsonObject row = blankRow(fullDose.size() + 1);
        int n = fullDose.size() + 1;
        row.addProperty("areaType", areaType);
        row.addProperty("county", county);
        row.addProperty("district", district);
        row.addProperty("township", township);
        row.addProperty("residentCapacity", households);
        row.addProperty("customerSize", people);
        row.addProperty("investmentSource", "自有资金");
        row.addProperty("isCoverageCMCC", "否");
        row.addProperty("isCoverageCUCC", n % 2 == 0 ? "是" : "否");
        row.addProperty("isCoverageCTCC", "是");
        row.addProperty("nearBaseStationCMCC", township + "基站");
        row.addProperty("nearBaseStationDistanceCMCC", String.valueOf(200 + n * 50));
        row.addProperty("pointInformationCollecter", NAMES[9]);
        row.addProperty("pointInformationChecker", NAMES[7]);
        fullDose.add(row);
        return row;
    }

    private void town(String county, String district, String township, String grid, String sceneType,
                      String scene, String street, String streetNum, String households, String people) {
        JsonObject row = place("1", county, district, township, households, people);
        int n = row.get("id").getAsInt();
        row.addProperty("gridDesignation", grid);
        row.addProperty("sceneType", sceneType);
        row.addProperty("sceneDesignation", scene);
        row.addProperty("addressStreet", street);
        row.addProperty("addressStreetNum", streetNum);
        row.addProperty("communityState", "已建成");
        row.addProperty("buildedPortNumCMCC", "0");
        row.addProperty("buildedPortNumCUCC", String.valueOf(16 * n));
        row.addProperty("occupyPortNumCUCC", String.valueOf(10 * n));
        row.addProperty("buildedPortNumCTCC", String.valueOf(32 * n));
        row.addProperty("occupyPortNumCTCC", String.valueOf(20 * n));
        row.addProperty("buildedPortNumSARFT", String.valueOf(8 * n));
        row.addProperty("occupyPortNumSARFT", String.valueOf(3 * n));
        row.addProperty("coverageResidentsCUCC", String.valueOf(40 * n));
        row.addProperty("coverageResidentsCTCC", String.valueOf(60 * n));
    }

    private void village(String county, String district, String township, String village, String type,
                         String groups, String households, String people) {
        JsonObject row = place("2", county, district, township, households, people);
        int n = row.get("id").getAsInt();
        row.addProperty("villageDesignation", village);
        row.addProperty("villageType", type);
        row.addProperty("villageNum", groups);
        row.addProperty("villageState", "未覆盖");
        row.addProperty("buildedPortVillageCMCC", "0");
        row.addProperty("buildedPortVillageNumsCUCC", String.valueOf(8 * n));
        row.addProperty("occupyPortVillage_CUCC", String.valueOf(5 * n));
        row.addProperty("buildedPortVillageCTCC", String.valueOf(16 * n));
        row.addProperty("occupyPortVillageCTCC", String.valueOf(9 * n));
        row.addProperty("buildedPortNumSARFT", String.valueOf(4 * n));
        row.addProperty("occupyPortNumSARFT", String.valueOf(2 * n));
        row.addProperty("coverageVillageCusCTCC", String.valueOf(30 * n));
        row.addProperty("coverageVillageNumsCTCC", "1");
    }

    // ---------------------------------------------------------------- request parsing

    /** A file part of a multipart body. */
    private static class Part {
        final String filename;
        final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /**
     * Query and body of a request, read here rather than by NanoHTTPD, which would decode
     * multipart text without a charset as US-ASCII. Form, query and multipart text are UTF-8.
     */
    private static class Request {
        private final Map<String, List<String>> params = new LinkedHashMap<>();
        private final Map<String, List<Part>> fileParts = new LinkedHashMap<>();
        private byte[] body = new byte[0];

        static Request read(NanoHTTPD.IHTTPSession session) throws IOException {
            Request rq = new Request();
            rq.decodeForm(session.getQueryParameterString());
            String length = session.getHeaders().get("content-length");
            if (length != null) {
                rq.body = readFully(session.getInputStream(), Integer.parseInt(length.trim()));
            }
            String type = session.getHeaders().get("content-type");
            type = type == null ? "" : type;
            String lower = type.toLowerCase(Locale.ROOT);
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                rq.decodeForm(new String(rq.body, StandardCharsets.UTF_8));
            } else if (lower.startsWith("multipart/form-data")) {
                rq.decodeMultipart(type);
            }
            return rq;
        }

        String get(String key) {
            List<String> values = params.get(key);
            return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
        }

        String get(String key, String fallback) {
            String value = get(key);
            return value == null ? fallback : value;
        }

        List<Part> files(String key) {
            List<Part> parts = fileParts.get(key);
            return parts == null ? Collections.<Part>emptyList() : parts;
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        private void add(String key, String value) {
            List<String> values = params.get(key);
            if (values == null) {
                values = new ArrayList<>();
                params.put(key, values);
            }
            values.add(value);
        }

        private void decodeForm(String text) {
            if (text == null) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                add(decode(key), decode(value));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }

        private void decodeMultipart(String contentType) {
            String boundary = null;
            for (String piece : contentType.split(";")) {
                piece = piece.trim();
                if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                    boundary = piece.substring("boundary=".length()).replace("\"", "");
                }
            }
            if (boundary == null) {
                return;
            }
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;
                int next = indexOf(body, delimiter, start);
                int headersEnd = indexOf(body, headerEnd, start);
                if (next < 0 || headersEnd < 0 || headersEnd > next) {
                    break;
                }
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
                String name = null;
                String filename = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        filename = attribute(line, "filename");
                    }
                }
                if (name != null) {
                    if (filename != null) {
                        List<Part> parts = fileParts.get(name);
                        if (parts == null) {
                            parts = new ArrayList<>();
                            fileParts.put(name, parts);
                        }
                        parts.add(new Part(filename, content));
                    } else {
                        add(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        /** The quoted value of attribute in a Content-Disposition line, or null. */
        private static String attribute(String line, String attribute) {
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(attribute + "=")) {
                    String value = piece.substring(attribute.length() + 1);
                    if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                        value = value.substring(1, value.length() - 1);
                    }
                    return value.replace("%22", "\"").replace("%0A", "\n").replace("%0D", "\r");
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readFully(InputStream in, int length) throws IOException {
            byte[] data = new byte[length];
            int read = 0;
            while (read < length) {
                int n = in.read(data, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return read == length ? data : Arrays.copyOf(data, read);
        }
    }
}
