/*
 * Feedback request body: email, user name, message text and a subject holding an id.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.data.dto;

public class FeedBackBodyRequest {
    public String feedbackEmail;
    public String feedbackMessage;
    public FeedbackSubject feedbackSubject;
    public String feedbackUserName;
}
