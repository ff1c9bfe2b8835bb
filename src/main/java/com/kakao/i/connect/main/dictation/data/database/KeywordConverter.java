/*
 * Uses Gson to turn a stored JSON array of analyzed keywords back into a list of keyword strings.
 */
package com.kakao.i.connect.main.dictation.data.database;

import com.google.gson.Gson;
import com.kakao.i.message.InformAnalyzedBody;

import java.util.ArrayList;
import java.util.List;

public final class KeywordConverter {
    private final Gson gson = new Gson();

    public final List<String> toKeywords(String json) {
        InformAnalyzedBody.Keyword[] keywordArray;
        // Null input, or JSON that Gson parses to null, yields null rather than an empty list.
        if (json == null || (keywordArray = (InformAnalyzedBody.Keyword[]) this.gson.fromJson(json, InformAnalyzedBody.Keyword[].class)) == null) {
            return null;
        }
        ArrayList keywords = new ArrayList();
        for (InformAnalyzedBody.Keyword keyword : keywordArray) {
            String keywordText = keyword.getKeyword();
            // Entries without text are skipped, so three keywords where one lacks text give a
            // two-item list.
            if (keywordText != null) {
                keywords.add(keywordText);
            }
        }
        return keywords;
    }
}
