/*
 * Mutable result of modifySentence: a rewritten sentence plus a string-to-string parameter map
 * that starts empty for each instance.
 */
package com.syrovia.tms.analysis;

import java.util.HashMap;
import java.util.Map;

public class CustomAnalysisModifyData {

    public CustomAnalysisModifyData() { }

    public String changedSentence;
    public Map<String, String> customParams = new HashMap<>();
}
