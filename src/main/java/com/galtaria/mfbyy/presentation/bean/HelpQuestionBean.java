package com.galtaria.mfbyy.presentation.bean;

import java.util.List;
import java.util.Map;

/**
 * The backend's problem-label reply: data holds the labels, one JSON object each; null until set.
 */
public class HelpQuestionBean {

    private List<Map<String, Object>> data;

    public List<Map<String, Object>> getData() {
        return data;
    }
}
