/*
 * Feedback subject reference that carries only its integer id, which defaults to 0.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.data.dto;

public class FeedbackSubject {
    public int subjectId;
}
