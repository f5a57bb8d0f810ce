/*
 * Stand-in for the app's REST server, which is not here. It answers every call that the app builds
 * from R.string.server_url and the *_url strings (http://localhost:8089/api/<name>), from data kept
 * in memory and loaded fresh from stubs/server/seed.json at each start, and does the work those
 * calls ask for. Images point at the stand-in, which serves one placeholder picture.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

public class SalesServer implements HttpHandler {

    static final String DIR = "stubs/server/";
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy"),
            DMY_IN = DateTimeFormatter.ofPattern("d-M-yyyy"),
            SLASH = DateTimeFormatter.ofPattern("dd/MM/yyyy"),
            MDY = DateTimeFormatter.ofPattern("M/d/yyyy");
    static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    static final String[] LEAVE_STATUS = {"", "Pending approval", "Cancelled", "Approved", "Rejected"};
    static final String[] LEAVE_TEXT = {"codeSickLeaveType", "sickLeaveDetails", "mCReceiptNo", "leaveFromDate",
            "leaveToDate", "fromAMOrPM", "toAMOrPM", "reason", "overseasLeave", "contactNumber",
            "documentRepositoryID", "documentFilePath"};

    /** The in-memory store: one array per entity (users, customers, orders, cart, leaves...), as in seed.json. */
    public final JSONObject data;
    private final HttpServer http;
    private final String image;
    // The request being answered (handle() is synchronized, so one at a time): its query, body,
    // user (from the query, the body or the userID header), path segment after the call's name, day.
    private Map<String, String> q;
    private JSONObject in;
    private String user, arg;
    private LocalDate today = LocalDate.now();

    /** Loads fresh data from stubs/server/seed.json and serves it on localhost:port. */
    public static SalesServer start(int port) throws IOException {
        try {
            return new SalesServer(port);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private SalesServer(int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "seed.json")), StandardCharsets.UTF_8));
        image = "http://localhost:" + port + "/images/placeholder.png";
        for (String name : new String[]{"orders", "invoices", "payments", "meetings", "leaves"}) {
            for (JSONObject o : all(name)) {
                if (o.has("daysAgo")) o.put("date", today.minusDays(o.getInt("daysAgo")).toString());
            }
        }
        for (JSONObject m : all("meetings")) {
            String day = date(m).format(DMY) + " ";
            m.put("startDateTime", day + m.getString("start") + ":00").put("endDateTime", day + m.getString("end") + ":00");
        }
        JSONArray leaves = new JSONArray();
        for (JSONObject l : all("leaves")) {
            l.put("leaveFromDate", date(l).format(DMY)).put("leaveToDate", today.minusDays(l.getInt("toDaysAgo")).format(DMY));
            leaves.put(leaveRecord(l, l.getInt("hRLeaveApplicationID"), l.getInt("employeeID")));
        }
        data.put("leaves", leaves);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Starts the stand-in alone, on port 8089 or args[0], and keeps it running. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Sales server stand-in: http://localhost:" + port + "/api/");
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int code = 200;
        byte[] out;
        try {
            if (path.startsWith("/images/")) {
                out = Files.readAllBytes(Paths.get(DIR + "placeholder.png"));
                type = "image/png";
            } else {
                q = new HashMap<>();
                String raw = ex.getRequestURI().getRawQuery();
                for (String p : raw == null ? new String[0] : raw.split("&")) {
                    int i = p.indexOf('=');
                    if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
                }
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                user = firstOf(q.get("userId"), q.get("userID"), q.get("UserID"), in.optString("userID", null),
                        in.optString("userId", null), ex.getRequestHeaders().getFirst("userID"));
                today = LocalDate.now();
                String[] name = path.replaceFirst("^/api/", "").split("/", 2);
                arg = name.length > 1 ? name[1] : "";
                Method call = path.startsWith("/api/") ? answer(name[0]) : null;
                if (call == null) {
                    code = 404;
                    type = "text/plain";
                }
                out = (call == null ? "No such call: " + path : call.invoke(this).toString()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            cause.printStackTrace();
            code = 500;
            type = "text/plain";
            out = String.valueOf(cause).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JSONObject login() throws Exception {
        JSONObject u = userNamed(q.get("userName"));
        if (u == null || !u.getString("password").equals(q.get("password"))) {
            return fail("Invalid user name or password");
        }
        u.put("token", UUID.randomUUID().toString());
        return ok("Login successful", o("userId", u.getString("userId"), "userRole", role(u), "token", u.getString("token"),
                "companyID", u.getString("companyID"), "customerLogin", String.valueOf(u.has("userRoleID")),
                "customerId", u.optString("customerId", "0"), "locationID", u.optString("locationID", "0")));
    }

    private JSONObject change_password() throws Exception {
        JSONObject u = userNamed(q.get("userName"));
        if (u == null || !u.getString("password").equals(q.get("oldPassword"))) {
            return fail("The old password is not correct");
        }
        if (blank(q.get("newPassword"))) return fail("Enter a new password");
        u.put("password", q.get("newPassword"));
        return ok("Your password has been changed", null);
    }

    private JSONObject forgot_password() throws Exception {
        String n = q.getOrDefault("userName", "").trim();
        for (JSONObject u : all("users")) {
            if (!n.isEmpty() && (n.equalsIgnoreCase(u.getString("userName")) || n.equalsIgnoreCase(u.optString("email")))) {
                return ok("Your password has been sent to " + u.optString("email"), null);
            }
        }
        return fail("No user has that user name or e-mail");
    }

    private JSONObject get_dashboard_year() throws Exception {
        TreeSet<Integer> years = new TreeSet<>(Collections.reverseOrder());
        years.add(today.getYear());
        for (JSONObject s : all("orders")) years.add(date(s).getYear());
        JSONArray a = new JSONArray();
        for (int y : years) a.put(o("yearID", y, "description", "" + y));
        return ok(a);
    }

    private JSONObject get_dashboard_sales() throws Exception {
        int year = Integer.parseInt(q.get("year"));
        double[] month = new double[12];
        for (JSONObject s : ordersOf(q.get("customerID"))) {
            if (date(s).getYear() == year) month[date(s).getMonthValue() - 1] += nett(s);
        }
        JSONArray a = new JSONArray();
        for (double v : month) a.put(money(v));
        return ok(o("details", new JSONArray().put(o("details", a))));
    }

    private JSONObject get_dashboard_products() throws Exception {
        int year = Integer.parseInt(q.get("year"));
        Map<String, int[]> qty = new HashMap<>();
        for (JSONObject s : ordersOf(q.get("customerID"))) {
            int ago = year - date(s).getYear();
            if (ago != 0 && ago != 1) continue;
            for (JSONObject l : lines(s)) {
                qty.computeIfAbsent(l.getString("inventoryItemHeaderID"), k -> new int[2])[ago] += l.getInt("quantity");
            }
        }
        List<String> ids = new ArrayList<>(qty.keySet());
        ids.sort(Comparator.comparingInt((String id) -> -qty.get(id)[0]).thenComparingInt(id -> -qty.get(id)[1]));
        JSONArray d = new JSONArray();
        for (String id : ids.subList(0, Math.min(10, ids.size()))) {
            d.put(o("productName", product(id).getString("inventoryDescription"),
                    "currentYearQty", "" + qty.get(id)[0], "lastYearQty", "" + qty.get(id)[1]));
        }
        return ok(new JSONArray().put(o("currentYear", "" + year, "lastYear", "" + (year - 1), "details", d)));
    }

    private JSONObject get_leave_list() throws Exception {
        JSONObject me = userById(user);
        List<JSONObject> leaves = all("leaves");
        Collections.reverse(leaves);
        JSONArray a = new JSONArray();
        for (JSONObject l : leaves) {
            JSONObject applicant = find("users", "employeeID", l.get("employeeID"));
            boolean own = me != null && applicant == me, approver = applicant != null && approvers(applicant).contains(user);
            if (!own && !approver) continue;
            int status = l.getInt("codeHRLeaveApplicationStatus"), emp = l.getInt("employeeID"), type = l.getInt("codeHRLeaveType");
            boolean pending = status == 1;
            JSONObject e = entitlement(emp, type);
            a.put(new JSONObject(l.toString()).put("emailAddress", applicant.getString("name"))
                    .put("leaveType", find("leaveTypes", "leaveTypeID", type).getString("leaveName"))
                    .put("remarks", LEAVE_STATUS[status]).put("cancelButton", own && pending)
                    .put("approveButton", approver && pending).put("rejectButton", approver && pending)
                    .put("leaveBalance", days(balance(emp, type, today.getYear())))
                    .put("leaveEligibility", e == null ? "0" : days(e.getDouble("leaveEntitlement"))));
        }
        return ok(a);
    }

    private JSONObject save_leave() throws Exception {
        JSONObject d = in.optJSONObject("data");
        if (d == null) return fail("No leave given");
        JSONObject me = userById(d.optString("userId", user));
        if (me == null || !me.has("employeeID")) return fail("Only staff can apply for leave");
        int id = d.optInt("HRLeaveApplicationID"), status = d.optInt("codeHRLeaveApplicationStatus");
        if (id == 0) {
            int type = d.optInt("codeHRLeaveType"), emp = me.getInt("employeeID");
            if (find("leaveTypes", "leaveTypeID", type) == null) return fail("Choose a leave type");
            double days;
            try {
                days = leaveDays(d.optString("leaveFromDate"), d.optString("fromAMOrPM"), d.optString("leaveToDate"), d.optString("toAMOrPM"));
            } catch (Exception e) {
                return fail("Choose the leave dates");
            }
            if (days <= 0) return fail("The leave must end after it starts");
            int year = dmy(d.optString("leaveFromDate"), today).getYear();
            if (days > balance(emp, type, year)) return fail("Not enough leave balance: " + days(balance(emp, type, year)) + " days left");
            JSONObject l = leaveRecord(d, nextId("leaves", "hRLeaveApplicationID"), emp).put("codeHRLeaveApplicationStatus", 1);
            data.getJSONArray("leaves").put(l);
            return ok("Leave applied: " + l.getString("leaveApplicationNO"), null);
        }
        JSONObject l = find("leaves", "hRLeaveApplicationID", id);
        if (l == null) return fail("Leave application not found");
        int now = l.getInt("codeHRLeaveApplicationStatus"), emp = l.getInt("employeeID"), type = l.getInt("codeHRLeaveType");
        if (now != 1) return fail("This leave is already " + LEAVE_STATUS[now].toLowerCase());
        JSONObject applicant = find("users", "employeeID", emp);
        boolean allowed = status == 2 ? applicant == me
                : (status == 3 || status == 4) && approvers(applicant).contains(me.getString("userId"));
        if (!allowed) return fail("You may not change this leave");
        int year = dmy(l.getString("leaveFromDate"), today).getYear();
        if (status == 3 && Double.parseDouble(l.getString("leaveDays")) > balance(emp, type, year)) {
            return fail("Not enough leave balance: " + days(balance(emp, type, year)) + " days left");
        }
        l.put("codeHRLeaveApplicationStatus", status);
        return ok("Leave " + LEAVE_STATUS[status].toLowerCase(), null);
    }

    private JSONObject get_employee_leave_days() throws Exception {
        JSONObject me = userById(user);
        int emp = me == null ? 0 : me.optInt("employeeID");
        JSONArray a = new JSONArray();
        for (JSONObject e : where(all("entitlements"), "employeeID", emp)) {
            JSONObject t = find("leaveTypes", "leaveTypeID", e.get("leaveTypeID"));
            int type = t.getInt("leaveTypeID");
            a.put(o("leaveTypeID", type, "leaveName", t.getString("leaveName"), "leaveEntitlement", days(e.getDouble("leaveEntitlement")),
                    "leaveBalance", days(balance(emp, type, today.getYear())), "leaveStatus", t.getString("leaveStatus"), "employeeID", emp));
        }
        return ok(a);
    }

    private JSONObject get_number_leave_days() throws Exception {
        double d;
        try {
            d = Math.max(0, leaveDays(in.optString("fromDate"), in.optString("fromAMPM"), in.optString("toDate"), in.optString("toAMPM")));
        } catch (Exception e) {
            d = 0;
        }
        return ok(new JSONArray().put(o("leaveDays", days(d))));
    }

    private JSONObject get_medical_leave() throws Exception {
        return ok(data.getJSONArray("medicalLeaveTypes"));
    }

    private JSONObject get_approval_officer() throws Exception {
        JSONObject u = find("users", "employeeID", q.get("employeeID"));
        if (u == null) u = userById(user);
        JSONArray a = new JSONArray();
        List<String> officers = u == null ? new ArrayList<>() : approvers(u);
        for (int i = 0; i < officers.size(); i++) {
            a.put(o("sNo", "" + (i + 1), "name", userById(officers.get(i)).getString("name")));
        }
        return ok(a);
    }

    private JSONObject get_current_check_in() throws Exception {
        return ok(checkView(lastCheck(Integer.parseInt(q.get("Type")), q.get("CustomerID"), null)));
    }

    private JSONObject get_meeting_info() throws Exception {
        return ok(checkView(lastCheck(1, null, arg)));
    }

    private JSONObject save_checkin_checkout() throws Exception {
        int type = in.optInt("type");
        String meeting = in.optString("meetingId", "0"), customer = in.optString("customerId", "0");
        if (type < 1 || type > 4) return fail("Unknown check-in type");
        if (flag("checkin")) {
            JSONObject last = lastCheck(type, customer, meeting);
            if (last != null && last.getBoolean("checkin") && !last.getBoolean("checkOut")) return fail("You are already checked in");
            if (last != null && type == 1) return fail("This meeting is already checked out");
            if (type == 1 && find("meetings", "meetingID", meeting) == null) return fail("Unknown meeting");
            if (type == 3 && blank(in.optString("subject"))) return fail("Enter the prospect name");
            data.getJSONArray("checkins").put(new JSONObject(in.toString()).put("checkInOutID", nextId("checkins", "checkInOutID"))
                    .put("userID", user).put("type", type).put("meetingId", meeting).put("customerId", customer)
                    .put("subject", in.optString("subject")).put("checkin", true).put("checkOut", false));
            return ok("Checked in", null);
        }
        if (flag("checkOut")) {
            JSONObject c = find("checkins", "checkInOutID", in.optInt("checkInOutID"));
            if (c == null || !c.getString("userID").equals(user)) return fail("No check-in to check out of");
            if (c.getBoolean("checkOut")) return fail("Already checked out");
            c.put("checkOut", true);
            for (String k : new String[]{"checkOutDatetime", "modifiedUserID", "modifiedDateTime"}) c.put(k, in.optString(k));
            if (!blank(in.optString("remarks"))) c.put("remarks", in.optString("remarks"));
            return ok("Checked out", null);
        }
        return fail("Nothing to check in or out");
    }

    private JSONObject get_meeting_list() throws Exception {
        List<JSONObject> meetings = all("meetings");
        meetings.sort(Comparator.comparing(m -> m.optString("date") + m.optString("start")));
        JSONArray a = new JSONArray();
        for (JSONObject m : meetings) {
            if (m.getString("userID").equals(user) && !date(m).isBefore(today)) {
                a.put(o("meetingID", m.getString("meetingID"), "subject", m.getString("subject"),
                        "startDateTime", m.getString("startDateTime"), "endDateTime", m.getString("endDateTime")));
            }
        }
        return ok(a);
    }

    private JSONObject get_customer() throws Exception {
        JSONObject me = userById(user);
        JSONArray a = new JSONArray();
        for (JSONObject c : search("customers", "customerName")) {
            if (me == null || !me.has("userRoleID") || me.getString("customerId").equals(c.getString("customerID"))) {
                a.put(o("customerID", c.getString("customerID"), "customerName", c.getString("customerName")));
            }
        }
        return ok(a);
    }

    private JSONObject get_location() throws Exception {
        return ok(new JSONArray(search("locations", "title")));
    }

    private JSONObject get_customer_info() throws Exception {
        JSONObject c = find("customers", "customerID", q.get("CustomerID"));
        JSONArray a = new JSONArray();
        if (c != null) {
            a.put(o("customerName", c.getString("customerName"), "contactPerson", c.getString("contactPerson"),
                    "email", c.getString("email"), "work", c.getString("work"),
                    "address", c.getString("blockNo") + " " + c.getString("streetName") + " #" + c.getString("floorNo") + "-"
                            + c.getString("unitNo") + ", " + c.getString("countryName") + " " + c.getString("postalCode")));
        }
        return ok(a);
    }

    private JSONObject get_customer_user_list() throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject u : all("users")) {
            if (u.has("userRoleID") && u.getString("customerId").equals(q.get("customerID"))) {
                a.put(o("acrCustomerUsersID", u.getString("userId"), "name", u.getString("userName"), "password", u.getString("password"),
                        "contactNO", u.optString("contactNO"), "email", u.optString("email"), "userRoleID", u.getString("userRoleID")));
            }
        }
        return ok(a);
    }

    private JSONObject get_user_role() throws Exception {
        return ok(data.getJSONArray("roles"));
    }

    private JSONObject save_customer_user() throws Exception {
        return saveCustomerUser(true);
    }

    private JSONObject update_customer_user() throws Exception {
        return saveCustomerUser(false);
    }

    private JSONObject saveCustomerUser(boolean add) throws Exception {
        JSONObject u = add ? new JSONObject() : find("users", "userId", in.optString("acrCustomerUsersID"));
        if (u == null || !add && !u.has("userRoleID")) return fail("Customer user not found");
        String n = in.optString("name").trim();
        if (n.isEmpty()) return fail("Enter a user name");
        JSONObject other = userNamed(n);
        if (other != null && other != u) return fail("The user name " + n + " is taken");
        if (blank(in.optString("password"))) return fail("Enter a password");
        if (find("roles", "userRoleID", in.optString("userRoleID")) == null) return fail("Choose a role");
        JSONObject c = find("customers", "customerID", in.optString("customerID", u.optString("customerId")));
        if (c == null) return fail("Choose a customer");
        u.put("userName", n).put("password", in.optString("password")).put("contactNO", in.optString("contactNO"))
                .put("email", in.optString("email")).put("userRoleID", in.optString("userRoleID"))
                .put("customerId", c.getString("customerID")).put("locationID", c.getString("locationID"));
        if (!add) return ok("User updated", null);
        u.put("userId", "" + nextId("users", "userId")).put("name", n).put("companyID", in.optString("companyID", "1"));
        data.getJSONArray("users").put(u);
        return ok("User saved", null);
    }

    private JSONObject get_category() throws Exception {
        return ok(new JSONArray(search("categories", "title")));
    }

    private JSONObject get_product() throws Exception {
        String category = q.getOrDefault("CategoryID", ""), customer = q.get("customerID");
        List<String> recent = new ArrayList<>();
        for (JSONObject s : ordersOf(customer)) {
            if (date(s).isAfter(today.minusDays(90))) for (JSONObject l : lines(s)) recent.add(l.getString("inventoryItemHeaderID"));
        }
        JSONArray a = new JSONArray();
        for (JSONObject p : search("products", "inventoryDescription")) {
            String id = p.getString("inventoryItemHeaderID");
            if ((category.isEmpty() || category.equals(p.getString("inventoryGroupID")))
                    && (!"true".equals(q.get("recentItems")) || recent.contains(id))) {
                a.put(o("inventoryItemHeaderID", id, "inventoryDescription", p.getString("inventoryDescription"),
                        "unitPrice", money(price(customer, id, 1)), "imagePath", image));
            }
        }
        return a.length() > 0 ? ok(a) : o("status", "Success", "userMessage", "No products found", "responseObject", JSONObject.NULL);
    }

    private JSONObject get_cart_count() throws Exception {
        return ok(new JSONArray().put(o("salesOrderDetailCount", "" + cart().size())));
    }

    private JSONObject get_cart_info() throws Exception {
        double nett = 0;
        JSONArray lines = new JSONArray();
        for (JSONObject l : cart()) {
            String id = l.getString("inventoryItemHeaderID");
            JSONObject p = product(id), promo = promotion(l.getString("acrCustomerID"), id);
            double price = l.getDouble("unitPrice");
            int qty = l.getInt("quantity");
            nett += round(price * qty);
            lines.put(o("salesOrderTempID", l.getString("salesOrderTempID"), "iNVInventoryItemHeaderID", id,
                    "iNVInventoryItemHeaderName", p.getString("inventoryDescription"), "skuNo", p.getString("skuNo"),
                    "unitPrice", money(price), "quantity", "" + qty,
                    "discountPercentage", "" + Math.max(0, Math.round(100 - 100 * price / p.getDouble("unitPrice"))),
                    "foc", "" + (promo == null || promo.optInt("focQuantity") == 0 ? 0
                            : qty / promo.getInt("focQuantity") * promo.getInt("focQuantityValue")),
                    "imageUrl", image));
        }
        double tax = tax(nett);
        return ok(new JSONArray().put(o("salesOrderDetails", lines, "nettAmount", money(nett),
                "gstAmount", money(tax), "totalAmount", money(nett + tax))));
    }

    private JSONObject get_delivery_address() throws Exception {
        JSONObject c = find("customers", "customerID", q.get("customerID"));
        return ok(c == null ? new JSONArray() : c.getJSONArray("deliveryAddresses"));
    }

    private JSONObject update_product_cart() throws Exception {
        String item = in.optString("iNVInventoryItemHeaderID");
        int qty = in.optInt("quantity"), temp = in.optInt("salesOrderTempID");
        if (product(item) == null) return fail("Unknown product");
        if (qty <= 0) return fail("Enter a quantity above 0");
        if (temp == 0) {
            addToCart(in.optString("acrCustomerID"), item, qty);
            return ok("Added to cart", null);
        }
        JSONObject l = find("cart", "salesOrderTempID", temp);
        if (l == null || !l.getString("userID").equals(user)) return fail("Cart item not found");
        l.put("quantity", qty).put("unitPrice", price(l.getString("acrCustomerID"), item, qty));
        return ok("Cart updated", null);
    }

    private JSONObject remove_product_cart() throws Exception {
        JSONObject l = find("cart", "salesOrderTempID", q.get("salesOrderDetailTempID"));
        if (l == null || user != null && !user.equals(l.getString("userID"))) return fail("Cart item not found");
        List<JSONObject> rest = all("cart");
        rest.remove(l);
        data.put("cart", new JSONArray(rest));
        return ok("Item removed from the cart", null);
    }

    private JSONObject create_sales_order() throws Exception {
        List<JSONObject> cart = cart();
        if (cart.isEmpty()) return fail("There is no item in the cart");
        JSONObject c = find("customers", "customerID", in.optString("customerID", cart.get(0).getString("acrCustomerID")));
        if (c == null) return fail("Choose a customer");
        String address = in.optString("deliveryAddressID");
        if (find(list(c.getJSONArray("deliveryAddresses")), "deliveryAddressID", address) == null) return fail("Choose a delivery address");
        int id = nextId("orders", "salesOrderID");
        data.getJSONArray("orders").put(o("salesOrderID", "" + id, "salesOrderNo", "SO-" + id,
                "date", dmy(in.optString("salesOrderDate"), today).toString(), "customerID", c.getString("customerID"),
                "userID", user, "inventoryBranchesID", in.optString("inventoryBranchesID", c.getString("locationID")),
                "deliveryAddressID", address, "remarks", in.optString("remarks"), "createdDateTime", in.optString("createdDateTime"),
                "lines", new JSONArray(cart)));
        List<JSONObject> rest = all("cart");
        rest.removeAll(cart);
        data.put("cart", new JSONArray(rest));
        return ok("Sales order SO-" + id + " created", null);
    }

    private JSONObject get_sales_order_history() throws Exception {
        List<JSONObject> orders = ordersOf(q.get("customerID"));
        orders.sort(Comparator.comparing((JSONObject s) -> s.optString("date") + String.format("%09d", s.optInt("salesOrderID"))).reversed());
        JSONArray a = new JSONArray();
        for (JSONObject s : orders) {
            a.put(o("salesOrderID", s.getString("salesOrderID"), "salesOrderNo", s.getString("salesOrderNo"),
                    "salesOrderDate", date(s).format(SLASH), "customerName", customerOf(s).getString("customerName"),
                    "foreignGrossTotal", money(nett(s) + tax(nett(s)))));
        }
        return ok(a);
    }

    private JSONObject get_sales_order() throws Exception {
        JSONObject s = find("orders", "salesOrderID", q.get("SalesOrderID"));
        if (s == null) return ok(new JSONArray());
        JSONArray d = new JSONArray();
        for (JSONObject l : lines(s)) {
            double price = l.getDouble("unitPrice");
            d.put(o("iNVInventoryItemHeaderName", product(l.getString("inventoryItemHeaderID")).getString("inventoryDescription"),
                    "quantity", "" + l.getInt("quantity"), "unitPrice", money(price), "foreignAmount", money(price * l.getInt("quantity"))));
        }
        double nett = nett(s), tax = tax(nett);
        return ok(new JSONArray().put(o("salesOrderNo", s.getString("salesOrderNo"), "salesOrderDate", date(s).format(DMY),
                "companySettings", new JSONArray().put(data.getJSONObject("company")),
                "customerProperty", new JSONArray().put(customerOf(s)), "salesOrderDetail", d,
                "foreignNetTotal", money(nett), "foreignTaxTotal", money(tax), "foreignGrossTotal", money(nett + tax))));
    }

    private JSONObject re_order() throws Exception {
        JSONObject s = find("orders", "salesOrderID", q.get("salesOrderID"));
        if (s == null) return fail("Sales order not found");
        int n = 0;
        for (JSONObject l : lines(s)) {
            if (product(l.getString("inventoryItemHeaderID")) == null) continue;
            addToCart(s.getString("customerID"), l.getString("inventoryItemHeaderID"), l.getInt("quantity"));
            n++;
        }
        return ok(n + " items of " + s.getString("salesOrderNo") + " added to the cart", null);
    }

    private JSONObject get_promotioin() throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject p : all("promotions")) {
            if (!applies(p, q.get("CustomerID"))) continue;
            JSONObject item = product(p.getString("inventoryID"));
            double list = item.getDouble("unitPrice"), current = p.getDouble("currentPrice");
            a.put(o("inventoryID", p.getString("inventoryID"), "inventoryImage", image, "description", item.getString("inventoryDescription"),
                    "wholesalePrice", money(list), "currentPrice", money(current), "promotionValue", money(list - current),
                    "customerQuantity", p.getString("customerQuantity"), "customerQuantityPrice", money(p.getDouble("customerQuantityPrice")),
                    "focQuantity", p.getString("focQuantity"), "focQuantityValue", p.getString("focQuantityValue")));
        }
        return ok(a);
    }

    private JSONObject get_statement_account() throws Exception {
        String customer = q.get("customerID");
        LocalDate from = dmy(q.get("fromdate"), LocalDate.EPOCH), to = dmy(q.get("todate"), today);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject i : all("invoices")) {
            if (orderOf(i).optString("customerID").equals(customer)) {
                rows.add(o("date", i.getString("date"), "description", i.getString("invoiceNo"), "amount", gross(i)));
            }
        }
        for (JSONObject p : all("payments")) {
            if (orderOf(find("invoices", "invoiceNo", p.getString("invoiceNo"))).optString("customerID").equals(customer)) {
                rows.add(o("date", p.getString("date"), "description", "Payment " + p.getString("paymentNo") + " for " + p.getString("invoiceNo"),
                        "amount", -p.getDouble("amount")));
            }
        }
        rows.sort(Comparator.comparing(r -> r.optString("date")));
        double balance = 0;
        JSONArray a = new JSONArray();
        for (JSONObject r : rows) {
            LocalDate d = date(r);
            if (d.isAfter(to)) break;
            if (!d.isBefore(from) && a.length() == 0) a.put(statementRow(from, "Opening balance", balance, balance));
            balance += r.getDouble("amount");
            if (!d.isBefore(from)) a.put(statementRow(d, r.getString("description"), r.getDouble("amount"), balance));
        }
        if (a.length() == 0) a.put(statementRow(from, "Opening balance", balance, balance));
        return ok(new JSONArray().put(o("customerStatementData", a)));
    }

    private JSONObject get_outstanding() throws Exception {
        LocalDate to = dmy(q.get("todate"), today);
        JSONArray a = new JSONArray();
        for (JSONObject i : all("invoices")) {
            if (!orderOf(i).optString("customerID").equals(q.get("customerID")) || date(i).isAfter(to)) continue;
            double owed = gross(i) - paid(i, to);
            if (owed > 0.005) {
                a.put(o("invoiceNo", i.getString("invoiceNo"), "invoiceDate", date(i).format(MDY),
                        "invoiceAmount", money(gross(i)), "outstandingAmount", money(owed)));
            }
        }
        return ok(a);
    }

    private JSONObject get_sales_commission() throws Exception {
        int year = Integer.parseInt(q.get("year"));
        double rate = rate(user, "rate");
        double[][] month = new double[12][3];
        for (JSONObject i : all("invoices")) {
            JSONObject s = orderOf(i);
            if (date(i).getYear() != year || !s.getString("userID").equals(user)) continue;
            double[] m = month[date(i).getMonthValue() - 1];
            m[0] += nett(s);
            m[1] += nett(s) * rate;
            m[2] += nett(s) * rate * paidShare(i);
        }
        JSONArray a = new JSONArray();
        for (int k = 0; k < 12; k++) {
            a.put(o("monthID", "" + (k + 1), "monthYear", MONTHS[k] + " " + year, "sales", money(month[k][0]),
                    "commissionAccrued", money(month[k][1]), "commissionReceived", money(month[k][2])));
        }
        return ok(null).put("data", a);
    }

    private JSONObject get_sales_commission_detail() throws Exception {
        int year = Integer.parseInt(q.get("year")), month = Integer.parseInt(q.get("month"));
        String type = q.getOrDefault("type", "sales"), by = type.replace("comm", "");
        double rate = rate(user, "rate"), team = 0, overriding = 0;
        Map<String, double[]> rows = new LinkedHashMap<>();
        for (JSONObject i : all("invoices")) {
            JSONObject s = orderOf(i), seller = userById(s.getString("userID"));
            if (date(i).getYear() != year || date(i).getMonthValue() != month) continue;
            team += nett(s);
            if (seller != null && approvers(seller).contains(user)) overriding += nett(s);
            if (!s.getString("userID").equals(user)) continue;
            for (JSONObject l : lines(s)) {
                String key = by.equals("product") ? l.getString("inventoryItemHeaderID")
                        : by.equals("customer") ? s.getString("customerID") : i.getString("invoiceNo");
                double amount = round(l.getDouble("unitPrice") * l.getInt("quantity"));
                double[] v = rows.computeIfAbsent(key, k -> new double[4]);
                v[0] += amount;
                v[1] += amount * rate;
                v[2] += amount * rate * paidShare(i);
                v[3] += l.getInt("quantity");
            }
        }
        JSONArray d = new JSONArray();
        for (Map.Entry<String, double[]> r : rows.entrySet()) {
            double[] v = r.getValue();
            if (type.endsWith("comm") && v[2] < 0.005) continue;
            JSONObject row = o("amount", money(v[0]), "commissionAccrued", money(v[1]), "commissionReceived", money(v[2]));
            if (by.equals("product")) {
                row.put("product", product(r.getKey()).getString("inventoryDescription")).put("quantity", "" + (int) v[3]);
            } else if (by.equals("customer")) {
                row.put("customer", find("customers", "customerID", r.getKey()).getString("customerName"));
            } else {
                JSONObject i = find("invoices", "invoiceNo", r.getKey());
                row.put("invoiceNo", r.getKey()).put("customer", customerOf(orderOf(i)).getString("customerName"))
                        .put("date", date(i).format(MDY));
            }
            d.put(row);
        }
        return ok(null).put("data", new JSONArray().put(o("teamCommission", money(team * rate(user, "teamRate")),
                "overRidingCommission", money(overriding * rate(user, "overridingRate")), "details", d)));
    }

    // ---- answers

    /** Each call of the app is answered by the method of its name, e.g. GET /api/get_cart_count by get_cart_count(). */
    private Method answer(String name) {
        try {
            Method m = getClass().getDeclaredMethod(name);
            return m.getReturnType() == JSONObject.class ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    static JSONObject o(Object... keyValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    /** The app reads userMessage, but change and forgot password read statusMessage: both are sent. */
    static JSONObject ok(String message, Object responseObject) throws JSONException {
        return o("status", "Success", "userMessage", message, "statusMessage", message, "responseObject", responseObject);
    }

    static JSONObject ok(Object responseObject) throws JSONException {
        return ok("", responseObject);
    }

    static JSONObject fail(String message) throws JSONException {
        return o("status", "Failure", "userMessage", message, "statusMessage", message);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String days(double v) {
        return v == Math.floor(v) ? "" + (long) v : "" + v;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String firstOf(String... values) {
        for (String v : values) if (!blank(v)) return v;
        return null;
    }

    static LocalDate dmy(String s, LocalDate otherwise) {
        try {
            return LocalDate.parse(s.trim(), DMY_IN);
        } catch (Exception e) {
            return otherwise;
        }
    }

    static LocalDate date(JSONObject o) throws JSONException {
        return LocalDate.parse(o.getString("date"));
    }

    private boolean flag(String key) {
        String v = String.valueOf(in.opt(key));
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    private JSONObject statementRow(LocalDate d, String description, double amount, double balance) throws JSONException {
        return o("date", d.format(DMY), "description", description, "amount", money(amount), "balance", money(balance));
    }

    // ---- the store

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) list.add(a.optJSONObject(i));
        return list;
    }

    private List<JSONObject> all(String name) {
        return list(data.optJSONArray(name));
    }

    /** The items whose key holds the value, compared as text. */
    static List<JSONObject> where(List<JSONObject> list, String key, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : list) if (o.optString(key).equals(String.valueOf(value))) found.add(o);
        return found;
    }

    static JSONObject find(List<JSONObject> list, String key, Object value) {
        List<JSONObject> found = where(list, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private JSONObject find(String name, String key, Object value) {
        return find(all(name), key, value);
    }

    private int nextId(String name, String key) {
        int max = 0;
        for (JSONObject o : all(name)) max = Math.max(max, o.optInt(key));
        return max + 1;
    }

    /** Items whose name or description holds the SearchKey, case aside. */
    private List<JSONObject> search(String name, String field) {
        String key = q.getOrDefault("SearchKey", "").trim().toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : all(name)) if (o.optString(field).toLowerCase().contains(key)) found.add(o);
        return found;
    }

    private JSONObject userById(String id) {
        return find("users", "userId", id);
    }

    private JSONObject userNamed(String name) throws JSONException {
        for (JSONObject u : all("users")) if (u.getString("userName").equalsIgnoreCase(String.valueOf(name).trim())) return u;
        return null;
    }

    /** Staff carry their role name; a customer user's role is one of the roles, so role changes show at the next login. */
    private String role(JSONObject u) throws JSONException {
        return u.has("userRoleID") ? find("roles", "userRoleID", u.getString("userRoleID")).getString("userRoleName") : u.getString("userRole");
    }

    private List<String> approvers(JSONObject u) {
        JSONArray a = u.optJSONArray("approvers");
        List<String> ids = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) ids.add(a.optString(i));
        return ids;
    }

    private JSONObject product(String id) {
        return find("products", "inventoryItemHeaderID", id);
    }

    private boolean applies(JSONObject promotion, String customer) {
        return promotion.optString("customerID").isEmpty() || promotion.optString("customerID").equals(customer);
    }

    private JSONObject promotion(String customer, String item) {
        for (JSONObject p : all("promotions")) if (p.optString("inventoryID").equals(item) && applies(p, customer)) return p;
        return null;
    }

    /** The customer's price: the promotion's, or its quantity-break price from customerQuantity on; else the list price. */
    private double price(String customer, String item, int qty) throws JSONException {
        JSONObject p = promotion(customer, item);
        if (p == null) return product(item).getDouble("unitPrice");
        return p.getDouble(qty >= p.getInt("customerQuantity") ? "customerQuantityPrice" : "currentPrice");
    }

    private List<JSONObject> cart() {
        return where(all("cart"), "userID", user);
    }

    /** Adds to this user's cart, onto the line of the same item if there is one. */
    private void addToCart(String customer, String item, int qty) throws JSONException {
        for (JSONObject l : cart()) {
            if (l.getString("inventoryItemHeaderID").equals(item)) {
                qty += l.getInt("quantity");
                l.put("quantity", qty).put("acrCustomerID", customer).put("unitPrice", price(customer, item, qty));
                return;
            }
        }
        data.getJSONArray("cart").put(o("salesOrderTempID", "" + nextId("cart", "salesOrderTempID"), "userID", user,
                "acrCustomerID", customer, "inventoryItemHeaderID", item, "quantity", qty, "unitPrice", price(customer, item, qty),
                "createdDateTime", in.optString("createdDateTime")));
    }

    private List<JSONObject> ordersOf(String customer) {
        return where(all("orders"), "customerID", customer);
    }

    static List<JSONObject> lines(JSONObject order) {
        return list(order.optJSONArray("lines"));
    }

    private double nett(JSONObject order) throws JSONException {
        double nett = 0;
        for (JSONObject l : lines(order)) nett += round(l.getDouble("unitPrice") * l.getInt("quantity"));
        return nett;
    }

    private double tax(double nett) throws JSONException {
        return round(nett * data.getDouble("gstPercent") / 100);
    }

    private JSONObject customerOf(JSONObject order) {
        return find("customers", "customerID", order.optString("customerID"));
    }

    private JSONObject orderOf(JSONObject invoice) {
        return find("orders", "salesOrderID", invoice.optString("salesOrderID"));
    }

    private double gross(JSONObject invoice) throws JSONException {
        double nett = nett(orderOf(invoice));
        return nett + tax(nett);
    }

    private double paid(JSONObject invoice, LocalDate upTo) throws JSONException {
        double paid = 0;
        for (JSONObject p : all("payments")) {
            if (p.getString("invoiceNo").equals(invoice.getString("invoiceNo")) && !date(p).isAfter(upTo)) paid += p.getDouble("amount");
        }
        return paid;
    }

    private double paidShare(JSONObject invoice) throws JSONException {
        return Math.min(1, paid(invoice, today) / gross(invoice));
    }

    private double rate(String userId, String key) {
        JSONObject r = find("commissionRates", "userId", userId);
        return r == null ? 0 : r.optDouble(key, 0) / 100;
    }

    // ---- leave

    /** Calendar days from..to; a start in the afternoon or an end in the morning is half a day. */
    static double leaveDays(String from, String fromAmPm, String to, String toAmPm) {
        LocalDate f = LocalDate.parse(from.trim(), DMY_IN), t = LocalDate.parse(to.trim(), DMY_IN);
        double d = t.toEpochDay() - f.toEpochDay() + 1;
        if ("PM".equalsIgnoreCase(fromAmPm)) d -= 0.5;
        if ("AM".equalsIgnoreCase(toAmPm)) d -= 0.5;
        return d;
    }

    private JSONObject leaveRecord(JSONObject d, int id, int employee) throws JSONException {
        JSONObject l = o("hRLeaveApplicationID", id, "leaveApplicationNO", String.format(Locale.US, "LA-%04d", id),
                "employeeID", employee, "codeHRLeaveType", d.optInt("codeHRLeaveType"), "codeHROffInLieu", d.optInt("codeHROffInLieu", 1),
                "codeHRLeaveApplicationStatus", d.optInt("codeHRLeaveApplicationStatus", 1));
        for (String k : LEAVE_TEXT) l.put(k, d.optString(k));
        return l.put("leaveDays", days(leaveDays(l.getString("leaveFromDate"), l.getString("fromAMOrPM"),
                l.getString("leaveToDate"), l.getString("toAMOrPM"))));
    }

    private JSONObject entitlement(int employee, int type) {
        return find(where(all("entitlements"), "employeeID", employee), "leaveTypeID", type);
    }

    /** The yearly entitlement less the approved leave that starts in that year. */
    private double balance(int employee, int type, int year) throws JSONException {
        JSONObject e = entitlement(employee, type);
        double balance = e == null ? 0 : e.getDouble("leaveEntitlement");
        for (JSONObject l : all("leaves")) {
            if (l.getInt("employeeID") == employee && l.getInt("codeHRLeaveType") == type && l.getInt("codeHRLeaveApplicationStatus") == 3
                    && dmy(l.getString("leaveFromDate"), null).getYear() == year) {
                balance -= Double.parseDouble(l.getString("leaveDays"));
            }
        }
        return balance;
    }

    // ---- check-in/out

    /** This user's latest record of the type; for customer visits of that customer, for meetings of that meeting. */
    private JSONObject lastCheck(int type, String customer, String meeting) throws JSONException {
        JSONObject last = null;
        for (JSONObject c : all("checkins")) {
            if (c.getString("userID").equals(user) && c.getInt("type") == type && (type != 4 || c.getString("customerId").equals(customer))
                    && (type != 1 || c.getString("meetingId").equals(meeting))) {
                last = c;
            }
        }
        return last;
    }

    /** The record read with getInt and getString: meetingId is numeric text, which the app's getInt takes. */
    private JSONArray checkView(JSONObject c) {
        return c == null ? new JSONArray() : new JSONArray().put(c);
    }
}
