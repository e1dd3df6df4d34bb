package com.callevel.golf;

/**
 * "意见反馈" from setActivity: the match-room feedback form started with no game id.
 */
public class feedbackActivity extends matchRoomFeedbackActivity {
}
