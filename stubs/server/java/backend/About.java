package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages about each business and its add-on pages, seeded from backend/about.json: the
 * business details (AppDetails/AppV2/{appId}; social icons as full media URLs), the add-on pages
 * with their tabs (AppPage/Config) and the tabs' sections, paged by the id of the last section the
 * app holds (AppPage/Sections), the e-mails asking for sections (AppPage/Email, kept), and the
 * feedback questionnaires of a type (Feedback/App/{type}) with the answers sent (Answer/Create,
 * kept).
 */
public final class About {

    private final JsonObject seed;
    /** The e-mail requests received, oldest first: {appId, email, sectionIds}. */
    public final List<JsonObject> emails = new ArrayList<>();
    /** The answers received, oldest first: {appId, value, questionId, clientId}. */
    public final List<JsonObject> answers = new ArrayList<>();

    About(Backend backend) {
        seed = Backend.seed("about.json").getAsJsonObject();
        backend.on("GET", "api/AppDetails/AppV2/{appId}", call -> {
            JsonObject details = details(call.intParam("appId"));
            if (details == null) {
                call.error(400, "ERROR_APP_ID_IS_INCORRECT");
                return;
            }
            JsonObject answer = details.deepCopy();
            for (JsonElement link : answer.getAsJsonArray("businessSocialAccounts")) {
                JsonObject social = link.getAsJsonObject();
                social.addProperty("iconPath", mediaUrl(call, social.get("iconPath").getAsString()));
            }
            call.json(answer);
        });
        backend.on("GET", "api/AppPage/Config", call -> {
            JsonElement page = seed.getAsJsonObject("pages").get(call.query("pageId"));
            if (page == null) {
                call.error(404, "NOT_FOUND");
            } else {
                call.json(page);
            }
        });
        backend.on("GET", "api/AppPage/Sections", call -> {
            int tabId = Integer.parseInt(call.query("tabId"));
            String after = call.query("lastSectionId");
            List<JsonObject> tab = new ArrayList<>();
            for (JsonElement element : seed.getAsJsonArray("sections")) {
                if (element.getAsJsonObject().get("tabId").getAsInt() == tabId) {
                    tab.add(element.getAsJsonObject());
                }
            }
            int from = 0;
            for (int i = 0; after != null && i < tab.size(); i++) {
                if (tab.get(i).get("id").getAsString().equals(after)) {
                    from = i + 1;
                }
            }
            int size = seed.get("sectionPageSize").getAsInt();
            JsonArray data = new JsonArray();
            for (int i = from; i < Math.min(from + size, tab.size()); i++) {
                data.add(tab.get(i));
            }
            JsonObject page = new JsonObject();
            page.addProperty("isLast", from + size >= tab.size());
            page.add("data", data);
            call.json(page);
        });
        backend.on("POST", "api/AppPage/Email", call -> {
            JsonObject request = call.json().getAsJsonObject();
            JsonElement email = request.get("email");
            JsonElement ids = request.get("sectionIds");
            if (email == null || !email.getAsString().contains("@") || ids == null || ids.getAsJsonArray().size() == 0) {
                call.error(400, "ERROR_AN_INTERNAL_SERVER_ERROR");
                return;
            }
            request.addProperty("appId", call.appId());
            emails.add(request);
        });
        backend.on("GET", "api/Feedback/App/{type}", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement element : seed.getAsJsonArray("feedback")) {
                JsonObject feedback = element.getAsJsonObject().deepCopy();
                if (feedback.get("type").getAsInt() == call.intParam("type")) {
                    feedback.addProperty("applicationId", call.appId());
                    for (JsonElement question : feedback.getAsJsonArray("emojiQuestions")) {
                        for (JsonElement variant : question.getAsJsonObject().getAsJsonArray("variants")) {
                            JsonObject emoji = variant.getAsJsonObject();
                            emoji.addProperty("emojiUrl", mediaUrl(call, emoji.get("emojiUrl").getAsString()));
                        }
                    }
                    out.add(feedback);
                }
            }
            call.json(out);
        });
        backend.on("POST", "api/Answer/Create", call -> {
            JsonElement data = call.json().getAsJsonObject().get("data");
            if (data == null || !data.isJsonArray() || data.getAsJsonArray().size() == 0) {
                call.error(400, "ERROR_AN_INTERNAL_SERVER_ERROR");
                return;
            }
            for (JsonElement element : data.getAsJsonArray()) {
                JsonObject answer = element.getAsJsonObject();
                answer.addProperty("appId", call.appId());
                answers.add(answer);
            }
        });
    }

    /** The details of the business of the app, or null; changes show in later answers. */
    public JsonObject details(int appId) {
        JsonElement details = seed.getAsJsonObject("details").get(String.valueOf(appId));
        return details == null ? null : details.getAsJsonObject();
    }

    /** Gives an app (e.g. one made with Apps.derive) a copy of another app's details. */
    public void copyDetails(int fromAppId, int toAppId) {
        seed.getAsJsonObject("details").add(String.valueOf(toAppId), details(fromAppId).deepCopy());
    }

    /** The URL of a seed image of the media host, as the host the app called knows this server. */
    static String mediaUrl(Backend.Call call, String name) {
        return "http://" + call.header("Host") + "/media/uploads/images/" + name;
    }
}
