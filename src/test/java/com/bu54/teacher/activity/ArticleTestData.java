package com.bu54.teacher.activity;

import com.bu54.backend.BackendServer;
import com.google.gson.JsonObject;

/** Articles and favourites in the backend stand-in, for the article jobs' tests. */
final class ArticleTestData {
    private ArticleTestData() {
    }

    static void article(BackendServer server, String id, String teacherId, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("articleId", id);
        o.addProperty("teacherId", teacherId);
        o.addProperty("title", title);
        o.addProperty("articleLook", 5);
        o.addProperty("articleTypeName", "学习方法");
        synchronized (server.collection("articles")) {
            server.collection("articles").add(o);
        }
    }

    static void favourite(BackendServer server, String userId, String articleId) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("articleId", articleId);
        synchronized (server.collection("favourites")) {
            server.collection("favourites").add(o);
        }
    }
}
