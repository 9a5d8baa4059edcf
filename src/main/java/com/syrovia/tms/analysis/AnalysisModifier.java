/*
 * Base for pluggable analysis rewriters built from a list of string parameters; subclasses set up
 * in init, filter by a flag in checkAccept, and rewrite either the raw sentence or an analyzer
 * result using string parameters.
 */
package com.syrovia.tms.analysis;

import com.knu.lea.api.MultiAnalyzer;
import com.knu.lea.api.util.Tag.Analysis;

import java.util.List;
import java.util.Map;

public abstract class AnalysisModifier {

    /**
     * Kept by reference as passed to the constructor, so later changes to that list are visible to
     * subclasses.
     */
    protected final List<String> params;

    public AnalysisModifier(List<String> params) {
        this.params = params;
    }

    public abstract void init();

    public abstract boolean checkAccept(long flag);

    public abstract CustomAnalysisModifyData modifySentence(MultiAnalyzer analyzer, String sentence);

    public abstract Analysis modifyAnalysis(MultiAnalyzer analyzer, Analysis analysis, Map<String, String> customParams);
}
