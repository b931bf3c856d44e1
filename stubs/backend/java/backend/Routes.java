/*
 * Stand-in for the product's backend, written for tests and local runs: the route handlers and the
 * renderers that build the app's JSON shapes from the in-memory state of BackendServer.
 * Bare payloads (Case, CaseMessage, Patient, ...) are sent as they are; the app wraps them itself.
 */
package backend;

import static backend.BackendServer.*;

import backend.BackendServer.*;
import com.google.gson.*;
import java.util.*;
import java.util.function.Function;
import java.util.regex.*;

final class Routes {
	private final BackendServer sv;

	Routes(BackendServer sv) { this.sv = sv; }

	void open(String method, String path, Handler h) { sv.on(method, path, false, h); }

	void api(String method, String path, Handler h) { sv.on(method, path, true, h); }

	void register() {
		open("PUT", "/users/login", this::login);
		open("PUT", "/patients/getphones", this::getPhones);
		open("PUT", "/patients/smsverification", this::smsVerification);
		open("PUT", "/patients/verify", this::verify);
		open("GET", "/sendpasswordlink", this::sendPasswordLink);
		open("POST", "/resetpassword/{s}", this::resetPassword);
		open("GET", "/cache", q -> new JsonObject());
		open("GET", "/appointments/time/{s}", this::quickLinkTime);
		open("PUT", "/appointments/checkin", this::quickLinkCheckin);
		open("POST", "/appointments/logevent", this::quickLinkLog);
		open("POST", "/api/v3/pusher/auth/patient", q -> pusherAuth(q, true));
		api("POST", "/api/v3/pusher/auth", q -> pusherAuth(q, false));
		api("GET", "/api/v1/lookupKeys", q -> sv.obj("lookupKeys"));
		api("GET", "/api/v2/users/actionitems", this::actionItems);
		api("PUT", "/api/v1/users/{n}", this::updateUser);
		api("GET", "/api/v1/cases/loggedinpatient", q -> arrayOf(patientOut(me(q), true)));
		api("PUT", "/api/v1/patients/{n}", this::updatePatient);
		api("POST", "/api/v1/patients/{n}/profilephoto", this::profilePhoto);
		api("GET", "/api/v1/patients/{n}/deviceBinding/{s}", q -> list(bindings(myPatient(q), q.seg(2)), BackendServer::out));
		api("POST", "/api/v1/patients/{n}/deviceBinding", this::bindDevice);
		api("POST", "/api/v1/patients/{n}/readings", this::readings);
		api("GET", "/api/v1/patients/{n}/tasks", this::tasks);
		api("PUT", "(?:/api)?/v1/patients/{n}/tasks/{n}/update", this::updateTask);
		api("POST", "/api/v1/devices", this::registerDevice);
		api("PUT", "/api/v1/devices/{n}", this::updateDevice);
		api("GET", "/api/v1/providers/{n}", q -> providerOut(myProvider(q), me(q)));
		api("PUT", "/api/v1/providers/{n}/shareDeviceData", this::shareDeviceData);
		api("GET", "/api/v1/institutions/{n}", q -> out(sv.need("institutions", "institutionId", q.id(1), "Institution")));
		api("GET", "/api/v1/issues", this::issues);
		api("POST", "/api/v1/cases", this::createCase);
		api("GET", "/api/v2/cases/{n}/casecard", q -> caseOut(myCase(q, q.id(1))));
		api("DELETE", "/api/v1/cases/{n}/deletedraft", this::deleteDraft);
		api("PUT", "/api/v1/cases/{n}/createtriage", this::createTriage);
		api("PUT", "/api/v2/cases/{n}/renewrx", this::renewRx);
		api("POST", "/api/v1/medicationrequests/{n}/attachmedia", q -> storeMedium(q, "_rxRequestId", viaMessage(q, "medicationRequests", "rxRequestId")));
		api("PUT", "/api/v1/medicationrequests/{n}/mediumuri", this::rxMediumUri);
		api("POST", "/api/v1/messages", this::createMessage);
		api("GET", "/api/v1/messages/{n}/detailed", q -> messageOut(myMessage(q, q.id(1))));
		api("POST", "/api/v1/messages/{n}/attachmedia", q -> storeMedium(q, "messageId", myOwnMessage(q)));
		api("PUT", "/api/v1/messages/{n}/read", this::readMessage);
		api("PUT", "/api/v1/messages/{n}/send", this::sendMessage);
		api("GET", "/api/v1/messages/{n}/attacheddocuments/(.+)", this::document);
		api("GET", "/api/v1/educationcontent/{s}", this::educationContent);
		api("PUT", "/api/v1/questionnaires/{n}/(start|next|prev|restart|review|submit)", this::questionnaireStep);
		api("POST", "/api/v1/questionnaires/{n}/attachmedia", q -> storeMedium(q, "_questionnaireId", viaMessage(q, "questionnaires", "questionnaireId")));
		api("DELETE", "/api/v1/questionnaires/{n}", this::deleteQuestionnaire);
		api("GET", "/api/v1/appointments/{n}", q -> withProvider(mine(q, "appointments", "appointmentId")));
		api("PUT", "/api/v1/appointments/{n}/(acknowledge|checkin|complete)", this::appointmentStep);
		api("POST", "/api/v1/appointments/{n}/logevent", q -> logEvent(mine(q, "appointments", "appointmentId"), q.obj(), q.userId));
		api("GET", "/api/v1/payments/{n}/detailed", q -> paymentOut(mine(q, "payments", "paymentId")));
		api("PUT", "/api/v1/payments/{n}/(pay|read)", this::paymentStep);
		api("GET", "/api/v1/customer", q -> customerOut(customer(q.userId)));
		api("POST", "/api/v1/customer/sources", this::addSource);
		api("POST", "/api/v1/customer/default_source", this::setDefaultSource);
	}

	// ---- lookups and ownership

	int lu(String map, String name) { return sv.lu(map, name); }

	/** The lookup name of x's status, e.g. st(case, "caseStatus") reads caseStatusLU. */
	String st(JsonObject x, String map) { return sv.luName(map, i(x, map + "LU")); }

	boolean is(JsonObject x, String map, String... names) { return List.of(names).contains(st(x, map)); }

	JsonObject setLu(JsonObject x, String map, String name) { return set(x, map + "LU", lu(map, name)); }

	JsonObject me(Req q) {
		var p = sv.find("patients", "userId", q.userId);
		if (p == null) throw fail(403, "No patient record", "forbidden");
		return p;
	}

	JsonObject myPatient(Req q) {
		var p = me(q);
		if (i(p, "patientId") != q.id(1)) throw fail(403, "Not your patient record", "forbidden");
		return p;
	}

	/** The object of coll whose key is the path id, if it belongs to the caller's patient. */
	JsonObject mine(Req q, String coll, String key) {
		var x = sv.find(coll, key, q.id(1));
		if (x == null || i(x, "patientId") != i(me(q), "patientId")) throw notFound(coll);
		return x;
	}

	JsonObject myCase(Req q, int caseId) {
		var c = sv.find("cases", "caseId", caseId);
		if (c == null || i(c, "patientId") != i(me(q), "patientId")) throw notFound("Case");
		return c;
	}

	JsonObject myMessage(Req q, int messageId) {
		var m = sv.need("messages", "messageId", messageId, "Message");
		myCase(q, i(m, "caseId"));
		return m;
	}

	/** The object of coll whose key is the path id, if its message is in one of the caller's cases. */
	JsonObject viaMessage(Req q, String coll, String key) {
		var x = sv.need(coll, key, q.id(1), coll);
		myMessage(q, i(x, "messageId"));
		return x;
	}

	JsonObject myOwnMessage(Req q) {
		var m = myMessage(q, q.id(1));
		if (i(m, "senderId") != q.userId) throw fail(403, "Only the sender can change this message", "forbidden");
		return m;
	}

	JsonObject relation(JsonObject patient, int providerId) {
		for (var e : patient.getAsJsonArray("_providers")) if (i(o(e), "providerId") == providerId) return o(e);
		return null;
	}

	JsonObject myProvider(Req q) {
		if (relation(me(q), q.id(1)) == null) throw notFound("Provider");
		return provider(q.id(1));
	}

	List<JsonObject> bindings(JsonObject patient, String deviceId) {
		return sv.where("deviceBindings", x -> i(x, "patientId") == i(patient, "patientId") && deviceId.equals(s(x, "deviceId")));
	}

	JsonObject user(int id) { return sv.need("users", "userId", id, "User"); }

	JsonObject patient(int id) { return sv.need("patients", "patientId", id, "Patient"); }

	JsonObject provider(int id) { return sv.need("providers", "providerId", id, "Provider"); }

	String name(String coll, String key, int id) { return s(sv.find(coll, key, id), "displayName"); }

	static JsonObject first(List<JsonObject> l) { return l.isEmpty() ? null : l.get(0); }

	// ---- renderers

	static JsonArray list(List<JsonObject> xs, Function<JsonObject, JsonElement> f) {
		var a = new JsonArray();
		for (var x : xs) a.add(f.apply(x));
		return a;
	}

	JsonArray list(String coll, String key, int id, Function<JsonObject, JsonElement> f) { return list(sv.all(coll, key, id), f); }

	JsonElement userOut(int userId) { return out(sv.find("users", "userId", userId)); }

	/** A provider as one patient sees it: plus the relation (primary, relationshipStatusLU, ...) and the institution. */
	JsonObject providerOut(JsonObject provider, JsonObject patient) {
		var p = outObj(provider);
		var rel = relation(patient, i(provider, "providerId"));
		if (rel != null) for (var e : rel.entrySet()) p.add(e.getKey(), e.getValue().deepCopy());
		return set(p, "patientId", i(patient, "patientId"), "institution", out(sv.find("institutions", "institutionId", i(provider, "institutionId"))));
	}

	JsonArray providersOf(JsonObject patient) {
		var a = new JsonArray();
		for (var e : patient.getAsJsonArray("_providers")) a.add(providerOut(provider(i(o(e), "providerId")), patient));
		return a;
	}

	JsonObject withProvider(JsonObject x) {
		return set(outObj(x), "provider", providerOut(provider(i(x, "providerId")), patient(i(x, "patientId"))));
	}

	JsonObject patientOut(JsonObject p, boolean withCases) {
		var o = set(outObj(p), "appointments", list("appointments", "patientId", i(p, "patientId"), this::withProvider));
		return withCases ? set(o, "case", list("cases", "patientId", i(p, "patientId"), this::caseOut)) : o;
	}

	JsonObject caseOut(JsonObject c) {
		int id = i(c, "caseId");
		var messages = sv.where("messages", m -> i(m, "caseId") == id && !b(m, "_draft"));
		messages.sort(Comparator.comparing((JsonObject m) -> String.valueOf(s(m, "sentAt"))).reversed()); // newest first
		var providers = providersOf(patient(i(c, "patientId")));
		for (var p : providers) o(p).addProperty("primary", i(o(p), "providerId") == i(c, "providerId")); // a case's primary is its own provider
		var o = set(outObj(c), "message", list(messages, this::messageOut), "provider", providers);
		var appt = sv.find("appointments", "_caseId", id);
		if (appt != null) o.add("appointment", withProvider(appt));
		var prov = provider(i(c, "providerId"));
		if (b(prov, "limitNewRequests") && prov.has("_limitNewRequests")) o.add("limitNewRequests", set(o(out(prov.get("_limitNewRequests"))), "limitNewRequest", true));
		return o;
	}

	JsonObject messageOut(JsonObject m) {
		var o = outObj(m);
		int id = i(m, "messageId");
		for (var role : new String[]{"sender", "recipient"}) {
			var u = userOut(i(m, role + "Id"));
			set(o, role, u, role + "PhotoURI", u.isJsonObject() ? o(u).get("profilePhotoURI") : null);
		}
		var c = sv.find("cases", "caseId", i(m, "caseId"));
		if (c != null) o.addProperty("patientDisplayName", name("patients", "patientId", i(c, "patientId")));
		return set(o, "document", list("documents", "messageId", id, BackendServer::out),
				"medium", list("media", "messageId", id, this::mediumOut),
				"educationContent", list("educationContent", "messageId", id, e -> set(outObj(e), "HTML", null, "transcript", null)),
				"questionnaire", list("questionnaires", "messageId", id, this::questionnaireOut),
				"rxReq", list("medicationRequests", "messageId", id, this::rxOut));
	}

	JsonObject mediumOut(JsonObject m) { return set(outObj(m), "displayValue", m.get("displayValue_")); }

	JsonObject rxOut(JsonObject rx) {
		var medium = sv.find("media", "mediumId", i(rx, "_mediumId"));
		return set(outObj(rx), "medium", medium == null ? null : mediumOut(medium));
	}

	static JsonArray groups(JsonObject qn) { return qn.getAsJsonObject("content").getAsJsonArray("questionGroups"); }

	JsonObject questionnaireOut(JsonObject qn) {
		int total = 0, reported = 0, n = groups(qn).size();
		for (var g : groups(qn)) {
			total += o(g).getAsJsonArray("questions").size();
			reported += i(o(g), "numQuestionsReported");
		}
		return set(outObj(qn), "numberOfQuestions", total, "numQuestionsReported", reported, "currentQuestionGroup",
				Math.max(0, Math.min(i(qn, "_pos"), n - 1)), "medium", list("media", "_questionnaireId", i(qn, "questionnaireId"), this::mediumOut));
	}

	JsonObject paymentOut(JsonObject p) {
		var o = withProvider(p);
		for (var it : o.getAsJsonArray("paymentItems")) o(it).add("displayValue", o(it).get("displayValue_"));
		return o;
	}

	/** The after-hours state of the provider a message goes to (else of the case's provider). */
	JsonObject outOfOffice(JsonObject message) {
		var prov = sv.find("providers", "userId", i(message, "recipientId"));
		if (prov == null) prov = provider(i(sv.need("cases", "caseId", i(message, "caseId"), "Case"), "providerId"));
		return prov.has("_outOfOffice") ? prov.getAsJsonObject("_outOfOffice").deepCopy() : json("officeClosed", false);
	}

	// ---- account

	Object login(Req q) {
		String email = s(q.obj(), "email"), password = s(q.obj(), "password");
		var acc = empty(email) ? null : account(email);
		if (acc == null || !String.valueOf(s(acc, "password")).equals(password)) throw bad("The e-mail or password is not correct", "invalidCredentials");
		int uid = i(acc, "userId");
		String token = sv.token(24);
		sv.obj("sessions").addProperty(token, uid);
		var r = json("token", token, "profilePhotoURI", s(user(uid), "profilePhotoURI"), "user", userOut(uid));
		var patient = sv.find("patients", "userId", uid);
		return patient == null ? r : set(r, "patient", patientOut(patient, true), "patientProvider", providersOf(patient),
				"deviceBinding", list("deviceBindings", "patientId", i(patient, "patientId"), BackendServer::out));
	}

	JsonObject account(String email) { return first(sv.where("accounts", a -> email.trim().equalsIgnoreCase(s(a, "email")))); }

	/** The sign-up identity matching first/last name, dob (yyyy-MM-dd) and last four of the SSN. */
	JsonObject identity(JsonObject req) {
		for (var id : sv.where("signup", x -> true)) {
			boolean same = true;
			for (var k : List.of("firstName", "lastName", "dob", "lastFourSocial")) same &= String.valueOf(s(req, k)).trim().equalsIgnoreCase(s(id, k));
			if (same) return id;
		}
		throw fail(404, "We could not find a patient with these details", "patientNotFound");
	}

	static String mask(String phone) {
		String d = String.valueOf(phone).replaceAll("\\D", "");
		return d.length() < 4 ? null : "***-***-" + d.substring(d.length() - 4);
	}

	Object getPhones(Req q) {
		var id = identity(q.obj());
		return json("patientId", i(id, "patientId"), "primaryPhone", mask(s(id, "primaryPhone")),
				"secondaryPhone", mask(s(id, "secondaryPhone")), "request", q.obj());
	}

	/** (Re)sends the SMS code to one of the masked phones getphones returned. */
	Object smsVerification(Req q) {
		var id = sv.find("signup", "patientId", i(q.obj(), "patientId"));
		String phone = has(q.obj(), "primaryPhone") ? s(q.obj(), "primaryPhone") : s(q.obj(), "secondaryPhone");
		if (id == null || phone == null || !phone.equals(mask(s(id, "primaryPhone"))) && !phone.equals(mask(s(id, "secondaryPhone"))))
			throw bad("Please choose one of your phone numbers", "unknownPhone");
		id.addProperty("_smsSentTo", phone);
		return new JsonObject();
	}

	Object verify(Req q) {
		var id = identity(q.obj());
		if (!String.valueOf(s(q.obj(), "verificationCode")).trim().equals(s(id, "smsCode"))) throw bad("The code is not correct", "invalidCode");
		int uid = i(patient(i(id, "patientId")), "userId");
		String token = sv.token(16);
		sv.obj("resetTokens").addProperty(token, uid);
		return set(o(userOut(uid)), "token", token);
	}

	Object sendPasswordLink(Req q) {
		var acc = empty(q.query.get("email")) ? null : account(q.query.get("email"));
		if (acc == null) throw fail(404, "No account uses this e-mail address", "unknownEmail");
		sv.obj("resetTokens").addProperty(sv.token(16), i(acc, "userId"));
		return new JsonObject();
	}

	/** Sets e-mail and password of the user a reset token (from verify or sendpasswordlink) stands for. */
	Object resetPassword(Req q) {
		var token = sv.obj("resetTokens").get(q.seg(1));
		if (token == null) throw bad("This link has expired. Please start again.", "invalidToken");
		int uid = token.getAsInt();
		String email = checkEmail(s(q.obj(), "email"));
		checkPassword(q.obj());
		var acc = account(email);
		if (acc != null && i(acc, "userId") != uid) {
			var err = error(400, "This e-mail address is already in use", "nonUnique");
			throw new Fail(400, set(err, "detail", json("properties", json("email", arrayOf(json("type", "nonUnique"))))));
		}
		acc = sv.find("accounts", "userId", uid);
		set(acc != null ? acc : sv.add("accounts", json("userId", uid), uid), "email", email, "password", s(q.obj(), "password"));
		user(uid).addProperty("email", email);
		sv.obj("resetTokens").remove(q.seg(1));
		return userOut(uid);
	}

	static String checkEmail(String email) {
		if (empty(email) || !email.contains("@")) throw bad("Please enter a valid e-mail address", "invalidEmail");
		return email.trim();
	}

	static void checkPassword(JsonObject body) {
		String pw = String.valueOf(s(body, "password"));
		if (pw.length() < 8) throw bad("The password needs at least 8 characters", "passwordTooShort");
		if (!pw.equals(s(body, "confirmation"))) throw bad("The passwords do not match", "passwordMismatch");
	}

	/** UserSave, PasswordUserSave or PreferencesUserSave. */
	Object updateUser(Req q) {
		if (q.id(1) != q.userId) throw fail(403, "You can only change your own account", "forbidden");
		var body = q.obj();
		var user = user(q.userId);
		var acc = sv.need("accounts", "userId", q.userId, "Account");
		if (has(body, "password")) {
			checkPassword(body);
			acc.addProperty("password", s(body, "password"));
		}
		if (!empty(s(body, "email")) && !s(body, "email").trim().equalsIgnoreCase(s(acc, "email"))) {
			String email = checkEmail(s(body, "email"));
			if (account(email) != null) throw bad("This e-mail address is already in use", "nonUnique");
			acc.addProperty("email", email);
			user.addProperty("email", email);
		}
		if (has(body, "preferences")) {
			var prefs = body.getAsJsonObject("preferences");
			if (has(prefs, "language") && !List.of("EN", "ES", "ZH-rCN", "ZH-rTW", "JA").contains(s(prefs, "language")))
				throw bad("Unknown language", "invalidLanguage");
			for (var e : prefs.entrySet()) user.getAsJsonObject("preferences").add(e.getKey(), e.getValue().deepCopy());
		}
		stamp(user, q.userId);
		return userOut(q.userId);
	}

	/** PatientSave: keys present in the body are copied, explicit nulls clear; dob arrives as yyyy-MM-dd. */
	Object updatePatient(Req q) {
		var p = myPatient(q);
		var body = q.obj();
		for (var k : List.of("firstName", "lastName", "nickname", "phoneNumber", "secondaryPhoneNumber", "profilePhotoURI", "chart"))
			if (body.has(k)) p.add(k, body.get(k).deepCopy());
		if (body.has("phoneNumber")) p.add("primaryPhoneNumber", body.get("phoneNumber").deepCopy());
		if (body.has("dob")) {
			String dob = has(body, "dob") ? day(s(body, "dob")) : null;
			set(p, "dob", dob, "dateOfBirth", dob);
		}
		p.addProperty("displayName", join(s(p, "firstName"), s(p, "lastName")));
		if (!has(p, "profilePhotoURI")) p.remove("profilePhotoContentType");
		user(i(p, "userId")).add("profilePhotoURI", out(p.get("profilePhotoURI")));
		stamp(p, q.userId);
		return patientOut(p, true);
	}

	Object profilePhoto(Req q) {
		var p = myPatient(q);
		var f = q.file();
		String type = guessType(f.filename(), f.type()), key = "/api/v1/photos/patient-" + i(p, "patientId") + "-" + sv.nextId()
				+ "." + type.replaceAll(".*/", "").replace("jpeg", "jpg");
		if (!type.startsWith("image/")) throw bad("Please choose an image", "notAnImage");
		sv.putFile(key.substring(8), type, f.data());
		set(p, "profilePhotoURI", key, "profilePhotoContentType", type);
		user(i(p, "userId")).addProperty("profilePhotoURI", key);
		stamp(p, q.userId);
		return patientOut(p, true);
	}

	// ---- devices, readings, tasks

	/** Registers a DeviceSave (or updates the caller's device with the same uniqueIdentifier). */
	Object registerDevice(Req q) {
		String uid = s(q.obj(), "uniqueIdentifier");
		if (empty(uid)) throw bad("uniqueIdentifier is required", "missingValue");
		var d = first(sv.where("devices", x -> i(x, "userId") == q.userId && uid.equals(s(x, "uniqueIdentifier"))));
		if (d == null) d = sv.add("devices", json("deviceId", sv.nextId(), "userId", q.userId, "registered", now(),
				"appIdentifier", "com.garmelia", "productionGateway", false), q.userId);
		return applyDevice(d, q.obj());
	}

	Object updateDevice(Req q) {
		var d = sv.find("devices", "deviceId", q.id(1));
		if (d == null || i(d, "userId") != q.userId) throw notFound("Device");
		return applyDevice(d, q.obj());
	}

	static JsonElement applyDevice(JsonObject d, JsonObject body) {
		for (var k : List.of("type", "uniqueIdentifier", "notificationToken", "notificationEnabled", "osVersion", "manufacturer", "model"))
			if (body.has(k)) d.add(k, body.get(k).deepCopy());
		return out(set(d, "displayValue", join(s(d, "manufacturer"), s(d, "model"))));
	}

	Object bindDevice(Req q) {
		var p = myPatient(q);
		String deviceId = s(q.obj(), "deviceId"), bind = q.query.get("bind");
		if (empty(deviceId) || !List.of("true", "false").contains(String.valueOf(bind))) throw bad("deviceId and bind=true|false are required", "badRequest");
		var x = first(bindings(p, deviceId));
		if (x == null) sv.arr("deviceBindings").add(x = json("deviceId", deviceId, "patientId", i(p, "patientId"), "enabledForOther", false));
		x.addProperty("enabled", Boolean.parseBoolean(bind));
		return new JsonObject();
	}

	Object readings(Req q) {
		int pid = i(myPatient(q), "patientId");
		var body = q.obj();
		if (!has(body, "readings") || !body.get("readings").isJsonArray()) throw bad("readings are required", "missingValue");
		for (var r : body.getAsJsonArray("readings")) sv.arr("readings").add(set(o(r).deepCopy(), "patientId", pid, "deviceId", body.get("deviceId")));
		return new JsonObject();
	}

	/** Task.sendAt stays epoch ms; pendingTasks is the count of Pending tasks as a string. */
	Object tasks(Req q) {
		var tasks = sv.all("tasks", "patientId", i(myPatient(q), "patientId"));
		long pending = tasks.stream().filter(t -> is(t, "taskStatus", "Pending")).count();
		return json("tasks", list(tasks, BackendServer::out), "pendingTasks", String.valueOf(pending));
	}

	Object updateTask(Req q) {
		var t = sv.find("tasks", "recurrenceTaskId", q.id(2));
		if (t == null || i(t, "patientId") != i(myPatient(q), "patientId")) throw notFound("Task");
		String status = String.valueOf(q.query.get("status"));
		if (!status.matches("\\d+") || sv.luName("taskStatus", Integer.parseInt(status)) == null) throw bad("Unknown task status", "invalidStatus");
		t.addProperty("taskStatusLU", Integer.parseInt(status));
		stamp(t, q.userId);
		return set(outObj(t), "sendAt", date(l(t, "sendAt")), "sendDate", date(l(t, "sendAt")), "currentTime", now(),
				"currentTime_", now(), "displayValue", s(t, "name"), "displayValue_", s(t, "name"));
	}

	// ---- providers, issues, action items

	Object shareDeviceData(Req q) {
		var prov = myProvider(q);
		String enable = String.valueOf(q.query.get("enable"));
		if (!List.of("true", "false").contains(enable)) throw bad("enable must be true or false", "badRequest");
		relation(me(q), q.id(1)).addProperty("shareDeviceData", Boolean.parseBoolean(enable));
		return providerOut(prov, me(q));
	}

	Object issues(Req q) {
		var p = me(q);
		var l = sv.where("issues", x -> relation(p, i(x, "providerId")) != null);
		return list(l.subList(0, Math.min(Integer.parseInt(q.query.getOrDefault("rowcount", "1000")), l.size())), BackendServer::out);
	}

	/** Unread messages, open questionnaires, coming visits and unpaid bills of the caller, newest first. */
	Object actionItems(Req q) {
		int pid = i(me(q), "patientId");
		var items = new ArrayList<JsonObject>();
		for (var c : sv.all("cases", "patientId", pid))
			for (var m : sv.where("messages", m -> i(m, "caseId") == i(c, "caseId") && !b(m, "_draft"))) {
				String sender = name("users", "userId", i(m, "senderId")), text = !has(m, "body") ? "" : String.valueOf(s(o(m.get("body")), "text"))
						.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
				if (i(m, "recipientId") == q.userId && !b(m, "read"))
					items.add(item("message", i(m, "messageId"), "unread", sender, s(m, "sentAt"), text.isEmpty() ? s(m, "name") : text));
				for (var qn : sv.all("questionnaires", "messageId", i(m, "messageId"))) {
					String st = st(qn, "questionnaireStatus");
					if (i(m, "senderId") != q.userId && List.of("Not Started", "In Progress").contains(st))
						items.add(item("questionnaire", i(qn, "questionnaireId"), st, sender, s(m, "sentAt"), s(o(qn.get("content")), "title")));
				}
			}
		for (var a : sv.all("appointments", "patientId", pid)) {
			String st = st(a, "appointmentStatus"), prov = name("providers", "providerId", i(a, "providerId"));
			if (List.of("Scheduled", "Pending", "In Progress").contains(st)) items.add(item("appointment", i(a, "appointmentId"), st, prov,
					s(a, "scheduledStartTime"), (i(a, "appointmentTypeLU") == lu("appointmentType", "QuickVisit") ? "Quick visit with " : "Video visit with ") + prov));
		}
		for (var p : sv.all("payments", "patientId", pid)) {
			String st = st(p, "paymentStatus"), prov = name("providers", "providerId", i(p, "providerId"));
			double total = 0;
			for (var it : p.getAsJsonArray("paymentItems")) total += o(it).get("numericAmount").getAsDouble();
			if (List.of("Sent", "Received", "Reviewing").contains(st))
				items.add(item("payment", i(p, "paymentId"), st, prov, s(p, "createdAt"), "Bill from " + prov + String.format(Locale.US, "\t$%.2f", total)));
		}
		items.sort(Comparator.comparing((JsonObject x) -> String.valueOf(s(x, "timestamp"))).reversed());
		return list(items, x -> x);
	}

	static JsonObject item(String resource, int id, String status, String sender, String time, String display) {
		return json("type", resource, "resource", resource, "resourceId", id, "status", status, "senderDisplayName", sender,
				"timestamp", time, "display", display.substring(0, Math.min(120, display.length())));
	}

	// ---- cases and messages

	/** A new case starts as Draft; its first sent message or submitted questionnaire makes it Active. */
	Object createCase(Req q) {
		var p = me(q);
		int providerId = i(q.obj(), "providerId");
		if (relation(p, providerId) == null) throw bad("Please choose one of your providers", "unknownProvider");
		String name = empty(s(q.obj(), "name")) ? "New request" : s(q.obj(), "name").trim();
		return caseOut(sv.add("cases", json("caseId", sv.nextId(), "providerId", providerId, "patientId", i(p, "patientId"), "name", name,
				"displayName", name, "caseStatusLU", lu("caseStatus", "Draft"), "caseDate", now(), "dismissed", false, "flagged", false,
				"attachNewRequests", true), q.userId));
	}

	Object deleteDraft(Req q) {
		var c = myCase(q, q.id(1));
		if (!is(c, "caseStatus", "Draft")) throw bad("Only a draft case can be deleted", "notDraft");
		for (var m : sv.all("messages", "caseId", i(c, "caseId"))) {
			for (var coll : List.of("questionnaires", "medicationRequests", "media", "documents", "educationContent"))
				sv.all(coll, "messageId", i(m, "messageId")).forEach(x -> sv.remove(coll, x));
			sv.remove("messages", m);
		}
		sv.remove("cases", c);
		return new JsonObject();
	}

	void activate(JsonObject message) {
		var c = sv.need("cases", "caseId", i(message, "caseId"), "Case");
		if (is(c, "caseStatus", "Draft")) setLu(c, "caseStatus", "Active");
		stamp(c, i(message, "senderId"));
	}

	/** A new message from the caller to one of the patient's providers (body recipientId = provider user, default the case's). */
	JsonObject newMessage(Req q, JsonObject c, String name, boolean draft) {
		int rid = i(q.obj(), "recipientId");
		var prov = rid == 0 ? provider(i(c, "providerId")) : sv.find("providers", "userId", rid);
		if (prov == null || relation(me(q), i(prov, "providerId")) == null) throw bad("Please choose one of your providers", "unknownRecipient");
		if (!draft) stamp(c, q.userId);
		return sv.add("messages", json("messageId", sv.nextId(), "caseId", i(c, "caseId"), "senderId", q.userId,
				"recipientId", i(prov, "userId"), "name", name, "read", true, draft ? "_draft" : "sentAt", draft ? true : now()), q.userId);
	}

	/** A sent message in the case holding a new questionnaire copied from the issue's template. */
	Object createTriage(Req q) {
		var c = myCase(q, q.id(1));
		var issue = sv.find("issues", "issueId", i(q.obj(), "issueId"));
		if (issue == null || relation(me(q), i(issue, "providerId")) == null) throw bad("Please choose an issue", "unknownIssue");
		var tpl = sv.need("questionnaireTemplates", "qnrTemplateId", i(issue, "qnrTemplateId"), "Questionnaire template");
		String caseName = s(q.obj(), "caseName");
		if (!empty(caseName) && is(c, "caseStatus", "Draft")) set(c, "name", caseName, "displayName", caseName);
		int mid = i(newMessage(q, c, s(issue, "text"), false), "messageId");
		return questionnaireOut(sv.add("questionnaires", json("questionnaireId", sv.nextId(), "messageId", mid, "patientMessageId", mid,
				"questionnaireStatusLU", lu("questionnaireStatus", "Not Started"), "_pos", 0, "content", tpl.get("content").deepCopy()), q.userId));
	}

	/** A draft message carrying the MedicationRequest; PUT messages/{messageId}/send sends it. */
	Object renewRx(Req q) {
		var c = myCase(q, q.id(1));
		String drug = s(q.obj(), "drugName");
		if (empty(drug)) throw bad("Please enter the name of the medication", "missingDrugName");
		var m = newMessage(q, c, "Prescription refill", true);
		return rxOut(sv.add("medicationRequests", json("rxRequestId", sv.nextId(), "rxId", 0, "messageId", i(m, "messageId"),
				"recipientId", i(m, "recipientId"), "senderId", q.userId, "drugName", drug.trim(), "patientNote", s(q.obj(), "patientNote"),
				"opened", false), q.userId));
	}

	Object rxMediumUri(Req q) {
		var rx = viaMessage(q, "medicationRequests", "rxRequestId");
		String uri = s(q.obj(), "mediumURI");
		var medium = first(sv.where("media", m -> i(m, "_rxRequestId") == i(rx, "rxRequestId") && String.valueOf(uri).equals(s(m, "mediumURI"))));
		if (medium == null) throw bad("Unknown mediumURI", "unknownMedium");
		stamp(set(rx, "mediumURI", uri, "_mediumId", i(medium, "mediumId")), q.userId);
		return rxOut(rx);
	}

	/** A draft until PUT messages/{id}/send. */
	Object createMessage(Req q) {
		var c = myCase(q, i(q.obj(), "caseId"));
		var m = newMessage(q, c, empty(s(q.obj(), "name")) ? s(c, "name") : s(q.obj(), "name"), true);
		if (has(q.obj(), "body")) m.add("body", json("text", s(o(q.obj().get("body")), "text")));
		return messageOut(m);
	}

	/** Stores the multipart part "file"; the Medium's URIs are served back at /api/v2/&lt;mediumURI&gt;. */
	Object storeMedium(Req q, String linkKey, JsonObject owner) {
		var f = q.file();
		int id = sv.nextId();
		String name = empty(f.filename()) ? "file" : f.filename().replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
		String key = "media/" + id + "/" + name, type = guessType(name, f.type());
		sv.putFile(key, type, f.data());
		return mediumOut(sv.add("media", json("mediumId", id, "messageId", 0, "contentType", type, "uri", key, "mediumURI", key,
				"displayValue_", key, "fullLink", "/api/v2/" + key, "thumbLink", "/api/v2/" + key, "downloadProgress", 0, "isLocal", false,
				linkKey, owner.get(linkKey.replace("_", "")), "_size", f.data().length), q.userId));
	}

	Object readMessage(Req q) {
		var m = myMessage(q, q.id(1));
		if (i(m, "recipientId") == q.userId) m.addProperty("read", true);
		stamp(m, q.userId);
		return messageOut(m);
	}

	Object sendMessage(Req q) {
		var m = myOwnMessage(q);
		if (m.remove("_draft") != null) set(m, "sentAt", now(), "read", false);
		activate(m);
		stamp(m, q.userId);
		return set(messageOut(m), "outOfOffice", outOfOffice(m));
	}

	/** A document's bytes, by its title with or without the extension of its content type. */
	Object document(Req q) {
		myMessage(q, q.id(1));
		for (var d : sv.all("documents", "messageId", q.id(1))) {
			String t = s(d, "title");
			if (sv.file(s(d, "_file")) != null && (q.seg(2).equals(t) || q.seg(2).equals(t + String.valueOf(s(d, "contentType")).replaceAll(".*/", ".")))) {
				d.addProperty("opened", true);
				return sv.file(s(d, "_file"));
			}
		}
		throw notFound("Document");
	}

	Object educationContent(Req q) {
		var e = first(sv.where("educationContent", x -> q.seg(1).equals(s(x, "documentId"))));
		if (e == null) throw notFound("Education content");
		myMessage(q, i(e, "messageId"));
		e.addProperty("opened", true);
		return out(e);
	}

	// ---- questionnaires

	/** start/prev/restart return a bare group, review the questionnaire, submit the CaseMessage; _pos is the next group to answer. */
	Object questionnaireStep(Req q) {
		var qn = viaMessage(q, "questionnaires", "questionnaireId");
		String step = q.seg(2), st = st(qn, "questionnaireStatus");
		var groups = groups(qn);
		int n = groups.size(), pos = i(qn, "_pos");
		if (!step.equals("review") && !List.of("Not Started", "In Progress").contains(st)) throw bad("This questionnaire is " + st, "wrongStatus");
		stamp(qn, q.userId);
		switch (step) {
			case "review":
				return questionnaireOut(qn);
			case "next":
				if (!"In Progress".equals(st)) throw bad("Please start the questionnaire first", "wrongStatus");
				return next(qn, q.obj());
			case "submit":
				if (!"In Progress".equals(st) || pos < n) throw bad("Please answer every question before you submit", "notAnswered");
				setLu(qn, "questionnaireStatus", "Completed");
				var m = sv.need("messages", "messageId", i(qn, "messageId"), "Message");
				activate(m);
				return set(messageOut(m), "outOfOffice", outOfOffice(m));
			case "restart":
				for (var g : groups) {
					o(g).addProperty("numQuestionsReported", 0);
					for (var qu : o(g).getAsJsonArray("questions")) {
						var a = o(qu).getAsJsonObject("answer");
						set(a, "reported", null, "media", null);
						if (a.has("options")) for (var op : a.getAsJsonArray("options")) o(op).remove("reported");
					}
				}
				sv.all("media", "_questionnaireId", i(qn, "questionnaireId")).forEach(x -> sv.remove("media", x));
		}
		pos = switch (step) { case "restart" -> 0; case "prev" -> Math.max(0, Math.min(pos, n) - 1); default -> "Not Started".equals(st) ? 0 : Math.min(pos, n - 1); };
		setLu(qn, "questionnaireStatus", "In Progress");
		qn.addProperty("_pos", pos);
		return groupOut(groups.get(pos));
	}

	static JsonObject groupOut(JsonElement g) { return set(outObj(g), "numQuestionsReported", 0); }

	/** next: checks one group's reported answers; a 400 carries the bare group with validationErrors, else the next group or null. */
	Object next(JsonObject qn, JsonObject answer) {
		var groups = groups(qn);
		int n = groups.size(), pos = i(qn, "_pos"), idx = -1;
		for (int k = 0; k < n; k++) if (i(o(groups.get(k)), "id") == i(answer, "questionGroupId")) idx = k;
		var reported = new ArrayList<JsonObject>();
		if (has(answer, "reported") && answer.get("reported").isJsonArray())
			for (var r : answer.getAsJsonArray("reported")) reported.add(r.isJsonObject() ? o(r) : new JsonObject());
		boolean idOk = idx >= 0 && idx <= pos;
		var group = o(groups.get(idOk ? idx : Math.min(pos, n - 1)));
		var questions = group.getAsJsonArray("questions");
		var check = group.deepCopy();
		String error = !idOk ? "idMismatch" : reported.size() != questions.size() ? "answerCountMismatch" : null;
		for (int k = 0; error == null && k < questions.size(); k++) {
			var a = o(check.getAsJsonArray("questions").get(k)).getAsJsonObject("answer");
			apply(a, reported.get(k));
			String err = validate(a, reported.get(k).get("value"));
			if (err != null) a.addProperty("validationError", err);
		}
		for (var qu : check.getAsJsonArray("questions")) if (error == null) error = s(o(qu).getAsJsonObject("answer"), "validationError");
		if (error != null) throw new Fail(400, set(outObj(check), "valid", false, "validationError", error, "numQuestionsReported", 0));
		group.add("questions", questions = check.getAsJsonArray("questions"));
		group.addProperty("numQuestionsReported", questions.size());
		qn.addProperty("_pos", idx + 1);
		return idx + 1 >= n ? JsonNull.INSTANCE : groupOut(groups.get(idx + 1));
	}

	static void apply(JsonObject answer, JsonObject reported) {
		var v = reported.has("value") ? reported.get("value") : JsonNull.INSTANCE;
		var opts = "choice".equals(s(answer, "answerType")) ? answer.getAsJsonArray("options") : null;
		if (opts != null) for (int k = 0; k < opts.size(); k++)
			o(opts.get(k)).add("reported", v.isJsonArray() && k < v.getAsJsonArray().size() ? v.getAsJsonArray().get(k).deepCopy() : JsonNull.INSTANCE);
		set(answer, "reported", opts == null ? v.deepCopy() : null, "media", reported.get("media"), "validationError", null);
	}

	static boolean isBool(JsonElement v) { return v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean(); }

	/** The AnswerBase.ValidationError key for one reported value, or null when it is valid. */
	static String validate(JsonObject a, JsonElement v) {
		boolean none = v == null || v.isJsonNull();
		Integer min = has(a, "min") ? i(a, "min") : null, max = has(a, "max") ? i(a, "max") : null;
		String type = String.valueOf(s(a, "answerType")).toLowerCase();
		switch (type) {
			case "boolean", "compound", "ranked":
				return none ? "missingValue" : isBool(v) ? null : "dataTypeMismatch";
			case "int", "float": {
				if (none) return type.equals("float") ? null : "missingValue";
				if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isNumber()) return "dataTypeMismatch";
				double d = v.getAsDouble();
				if (type.equals("int") && d != Math.rint(d)) return "dataTypeMismatch";
				return min != null && d < min ? "minNotMet" : max != null && d > max ? "maxExceeded" : null;
			}
			case "text": {
				if (!none && !(v.isJsonPrimitive() && v.getAsJsonPrimitive().isString())) return "dataTypeMismatch";
				int len = none ? 0 : v.getAsString().trim().length();
				if (min != null && min > 0 && len == 0) return "missingValue";
				return min != null && len < min ? "minNotMet" : max != null && max > 0 && len > max ? "maxLenExceeded" : null;
			}
			case "choice": {
				if (none || !v.isJsonArray()) return none ? "missingValue" : "dataTypeMismatch";
				var opts = a.getAsJsonArray("options");
				if (opts == null || v.getAsJsonArray().size() != opts.size()) return "optionCountMismatch";
				int count = 0;
				for (var x : v.getAsJsonArray()) {
					if (!isBool(x)) return "optionTypeMismatch";
					if (x.getAsBoolean()) count++;
				}
				return min != null && count < min ? "minNotMet" : max != null && max > 0 && count > max ? "maxExceeded" : null;
			}
			case "interstitial":
				return null;
			default:
				return "answerTypeMismatch";
		}
	}

	/** Deletes an unfinished questionnaire, and its message when nothing else is left in it. */
	Object deleteQuestionnaire(Req q) {
		var qn = viaMessage(q, "questionnaires", "questionnaireId");
		if (is(qn, "questionnaireStatus", "Completed")) throw bad("A completed questionnaire cannot be deleted", "wrongStatus");
		sv.remove("questionnaires", qn);
		sv.all("media", "_questionnaireId", i(qn, "questionnaireId")).forEach(x -> sv.remove("media", x));
		var m = sv.find("messages", "messageId", i(qn, "messageId"));
		var mo = m == null || has(m, "body") ? null : messageOut(m);
		if (mo != null && List.of("document", "medium", "educationContent", "questionnaire", "rxReq").stream().allMatch(k -> mo.getAsJsonArray(k).size() == 0))
			sv.remove("messages", m);
		return new JsonObject();
	}

	// ---- appointments, quick links, Pusher

	Object appointmentStep(Req q) {
		var a = mine(q, "appointments", "appointmentId");
		switch (q.seg(2)) {
			case "acknowledge" -> a.addProperty("patientAcknowledged", true);
			case "checkin" -> checkIn(a);
			default -> set(setLu(a, "appointmentStatus", "Completed"), "endTime", now());
		}
		stamp(a, q.userId);
		return withProvider(a);
	}

	void checkIn(JsonObject a) {
		if (is(a, "appointmentStatus", "Completed", "Cancelled")) throw bad("This visit has ended", "appointmentEnded");
		set(setLu(a, "appointmentStatus", "In Progress"), "patientCheckedIn", true, "patientCheckedInTime", now());
	}

	Object logEvent(JsonObject a, JsonObject log, int userId) {
		return json("appointmentLog", out(sv.add("appointmentLogs", json("appointmentLogId", sv.nextId(), "appointmentId",
				i(a, "appointmentId"), "userId", userId, "userTypeLU", i(log, "userTypeLU"), "timestamp", has(log, "timestamp")
				? s(log, "timestamp") : now(), "event", s(log, "event"), "connectionId", s(log, "connectionId"),
				"sessionId", s(log, "sessionId"), "reason", s(log, "reason")), userId)));
	}

	JsonObject quickLink(String token) {
		var x = first(sv.where("quickLinks", l -> String.valueOf(token).equals(s(l, "token"))));
		if (x == null) throw fail(404, "This visit link is not valid", "unknownToken");
		return sv.need("appointments", "appointmentId", i(x, "appointmentId"), "Appointment");
	}

	Object quickLinkTime(Req q) {
		var a = quickLink(q.seg(1));
		var prov = provider(i(a, "providerId"));
		return json("scheduledTime", s(a, "scheduledStartTime"), "appointmentStatusLU", String.valueOf(i(a, "appointmentStatusLU")),
				"appointmentStatusDisplay", st(a, "appointmentStatus"),
				"providerName", s(prov, "displayName"), "providerPhotoURI", s(prov, "profilePhotoURI"));
	}

	Object quickLinkCheckin(Req q) {
		var a = quickLink(s(q.obj(), "token"));
		checkIn(a);
		var patient = patient(i(a, "patientId"));
		return json("openTok", a.getAsJsonObject("externalData").get("openTok").deepCopy(), "provider", providerOut(provider(i(a, "providerId")), patient),
				"patient", patientOut(patient, false), "appointmentId", String.valueOf(i(a, "appointmentId")), "scheduledStartTime", s(a, "scheduledStartTime"));
	}

	Object quickLinkLog(Req q) {
		var a = quickLink(s(q.obj(), "token"));
		var log = has(q.obj(), "connection") ? q.obj().getAsJsonObject("connection") : new JsonObject();
		return logEvent(a, log, i(patient(i(a, "patientId")), "userId"));
	}

	/** Pusher channel auth for presence-/private-appointment-{id}: the patient must own the appointment. */
	Object pusherAuth(Req q, boolean asPatient) {
		String socket = q.form.get("socket_id"), channel = q.form.get("channel_name"), pid = q.form.getOrDefault("patientId", "");
		if (empty(socket) || empty(channel)) throw bad("socket_id and channel_name are required", "badRequest");
		var patient = !asPatient ? me(q) : pid.matches("\\d+") ? sv.find("patients", "patientId", Long.parseLong(pid)) : null;
		Matcher m = Pattern.compile("(?:presence|private)-appointment-(\\d+)").matcher(channel);
		var a = m.matches() ? sv.find("appointments", "appointmentId", Long.parseLong(m.group(1))) : null;
		if (patient == null || a == null || i(a, "patientId") != i(patient, "patientId")) throw fail(403, "Not allowed to join " + channel, "forbidden");
		String data = !channel.startsWith("presence-") ? null
				: GSON.toJson(json("user_id", String.valueOf(i(patient, "userId")), "user_info", json("name", s(patient, "displayName"))));
		return json("auth", PUSHER_KEY + ":" + hmacHex(PUSHER_SECRET, socket + ":" + channel + (data == null ? "" : ":" + data)), "channel_data", data);
	}

	// ---- payments and cards

	/** read: Sent becomes Received; pay: charges the default card, the bill becomes Paid. */
	Object paymentStep(Req q) {
		var p = mine(q, "payments", "paymentId");
		String st = st(p, "paymentStatus"), card = s(customer(q.userId), "default_source");
		if (q.seg(2).equals("read")) {
			if ("Sent".equals(st)) setLu(p, "paymentStatus", "Received");
		} else {
			if (!List.of("Sent", "Received", "Reviewing", "Declined").contains(st)) throw bad("This bill cannot be paid (" + st + ")", "notPayable");
			if (empty(card)) throw bad("Please add a card first", "noCard");
			set(setLu(setLu(p, "paymentStatus", "Paid"), "paymentDisposition", "Complete"), "paidAt", now(), "_paidWith", card);
		}
		stamp(p, q.userId);
		return paymentOut(p);
	}

	/** The caller's Stripe-like customer, created empty on first use. */
	JsonObject customer(int userId) {
		var c = sv.find("customers", "_userId", userId);
		return c != null ? c : sv.add("customers", json("id", "cus_" + sv.token(6), "_userId", userId, "account_balance", 0, "delinquent", false,
				"description", s(user(userId), "email"), "sources", json("has_more", false, "data", new JsonArray())), userId);
	}

	static JsonArray cards(JsonObject customer) { return customer.getAsJsonObject("sources").getAsJsonArray("data"); }

	static JsonObject customerOut(JsonObject c) {
		c.getAsJsonObject("sources").addProperty("total_count", cards(c).size());
		return outObj(c);
	}

	/** Turns a token "tok_<brand>_<last4>_<expMonth>_<expYear>" (brand as Stripe names it, any case) into a card of the caller's customer. */
	Object addSource(Req q) {
		Matcher m = Pattern.compile("tok_([A-Za-z ]+)_(\\d{4})_(\\d{1,2})_(\\d{2,4})").matcher(String.valueOf(s(q.obj(), "source")));
		if (!m.matches()) throw bad("The card could not be read", "invalidToken");
		int month = Integer.parseInt(m.group(3)), year = Integer.parseInt(m.group(4)) % 100 + 2000;
		if (month < 1 || month > 12) throw bad("The expiry month is not valid", "invalidExpiry");
		String brand = switch (m.group(1).toLowerCase().replace(" ", "")) {
			case "visa" -> "Visa"; case "mastercard", "mc" -> "MasterCard"; case "amex", "americanexpress" -> "American Express";
			case "discover" -> "Discover"; case "jcb" -> "JCB"; case "diners", "dinersclub" -> "Diners Club";
			default -> Character.toUpperCase(m.group(1).charAt(0)) + m.group(1).substring(1);
		};
		var c = customer(q.userId);
		// Unlike Stripe, where a card token is an opaque id and the card's brand, last four
		// digits, expiry, country, funding and cvc_check come from the card that was entered, this
		// stub reads brand, last four and expiry out of the token text matched above. It sets
		// country US, funding credit and cvc_check pass for every card.
		var card = json("id", "card_" + sv.token(8), "brand", brand, "country", "US", "customer", s(c, "id"), "cvc_check", "pass",
				"exp_month", month, "exp_year", year, "fingerprint", sv.token(8), "funding", "credit", "last4", m.group(2));
		cards(c).add(card);
		if (empty(s(c, "default_source"))) c.addProperty("default_source", s(card, "id"));
		return out(card);
	}

	Object setDefaultSource(Req q) {
		var c = customer(q.userId);
		String id = s(q.obj(), "defaultSource");
		for (var card : cards(c)) if (String.valueOf(id).equals(s(o(card), "id"))) return customerOut(set(c, "default_source", id));
		throw bad("Unknown card", "unknownCard");
	}
}
