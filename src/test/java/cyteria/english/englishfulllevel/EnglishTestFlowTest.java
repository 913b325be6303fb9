/*
 * Walks the English test screens from the test list through a catalog and a quiz list to a quiz,
 * and checks scoring, answer colours, retrying, the back button and how scores reach the quiz
 * list. Scores are kept under an English_test folder in the app's files directory and in static
 * fields of EnglishTestSub2Activity, so reset deletes that folder and clears those fields before
 * each test. openQuiz keeps the quiz list's controller and intent so a test can pause and resume
 * that screen or build it again. In quiz data the right option starts with a space, which
 * rightIndex uses to find it.
 */
package cyteria.english.englishfulllevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class EnglishTestFlowTest extends AppTestCase {

    private static final int[] ANSWER_IDS = {R.id.answer0, R.id.answer1, R.id.answer2, R.id.answer3};
    private ActivityController<EnglishTestSub2Activity> sub2;
    private Intent sub2Intent;

    @Before
    public void reset() throws Exception {
        Path saved = RuntimeEnvironment.getApplication().getFilesDir().toPath().resolve("English_test");
        if (Files.exists(saved)) {
            try (Stream<Path> all = Files.walk(saved)) {
                // Reverse order deletes files before the directories that hold them, since a
                // directory is only deleted once it is empty.
                all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        AppConfig.interstitialFrameCounter = -1;
        // Clears the static scores and the pending position, which would otherwise carry over to
        // the next test's quiz list.
        EnglishTestSub2Activity.answers = null;
        EnglishTestSub2Activity.pendingPosition = -1;
    }

    /** Test list -> catalog -> quiz list -> quiz, each screen started from the previous one's intent. */
    private AnswerQuestionActivity openQuiz(int test, int catalog, int quiz) {
        Intent i = new Intent().putExtra("KEY_ACTIVITY_TITLE", "English test");
        Activity tests = Robolectric.buildActivity(EnglishTestActivity.class, i).setup().get();
        // The test list must have six entries.
        assertEquals(6, this.<ListView>list(tests).getCount());
        // Each screen is built from the intent the previous screen started when its row was
        // clicked, with the row's view, position and id passed as a real tap would.
        Activity sub1 = Robolectric.buildActivity(EnglishTestSub1Activity.class, click(tests, test)).setup().get();
        assertEquals(AppConfig.testNames[test], sub1.getTitle().toString());
        sub2Intent = click(sub1, catalog);
        sub2 = Robolectric.buildActivity(EnglishTestSub2Activity.class, sub2Intent).setup();
        return Robolectric.buildActivity(AnswerQuestionActivity.class, click(sub2.get(), quiz)).setup().get();
    }

    private <T extends View> T list(Activity a) {
        return a.findViewById(R.id.list);
    }

    private Intent click(Activity a, int position) {
        ListView l = list(a);
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    private static int rightIndex(List<String> question) {
        // A question group is the question at index 0 and four options at 1 to 4; the option
        // starting with a space is right, and j - 1 gives its radio index, e.g. " watched" at 1
        // gives 0.
        for (int j = 1; j <= 4; j++) if (question.get(j).startsWith(" ")) return j - 1;
        // -1 means no option was marked right.
        return -1;
    }

    private RadioButton answer(AnswerQuestionActivity q, int row, int index) {
        ListView l = list(q);
        // Builds a fresh row from the adapter, so each call reflects the adapter's current state
        // rather than a view on screen.
        return q.adapter.getView(row, null, l).findViewById(ANSWER_IDS[index]);
    }

    private static int colour(RadioButton b) {
        Spanned s = (Spanned) b.getText();
        // The colour of the option's first foreground colour span.
        return s.getSpans(0, s.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    private String finishedText(Activity a, int row) {
        ListView l = list(a);
        TextView t = l.getAdapter().getView(row, null, l).findViewById(R.id.finished);
        // A hidden score reads as an empty string.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    private AlertDialog submit(AnswerQuestionActivity q) {
        q.findViewById(R.id.submit_button).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Dialog buttons answer through the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submittedQuizScoreIsShownInTheQuizListOnReturnAndKept() {
        AnswerQuestionActivity quiz = openQuiz(0, 0, 1);
        assertEquals("Past simple", quiz.getTitle().toString());
        assertEquals(3, quiz.adapter.getCount());
        // Picks the right option in all three rows.
        for (int r = 0; r < 3; r++) answer(quiz, r, rightIndex(quiz.questions.get(r))).performClick();
        AlertDialog dialog = submit(quiz);
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith(": 3/3"));

        // Pausing and resuming the quiz list makes it read the scores again: row 1, the quiz just
        // taken, shows 3/3 and row 0 shows none.
        sub2.pause().resume();
        assertEquals("3/3", finishedText(sub2.get(), 1));
        assertEquals("", finishedText(sub2.get(), 0));
        // A new instance from the same intent still shows 3/3, so the score outlives the screen
        // that showed it.
        Activity again = Robolectric.buildActivity(EnglishTestSub2Activity.class, sub2Intent).setup().get();
        assertEquals("3/3", finishedText(again, 1));

        // Another catalog's quiz list leaves this list's scores alone.
        openQuiz(0, 1, 0);
        assertEquals("3/3", finishedText(again, 1));
    }

    @Test
    public void scoreCountsRightAnswersOnlyAndColoursThemOnOk() {
        AnswerQuestionActivity quiz = openQuiz(0, 0, 0);
        assertEquals(4, quiz.adapter.getCount());
        int[] right = new int[4];
        for (int r = 0; r < 4; r++) right[r] = rightIndex(quiz.questions.get(r));
        answer(quiz, 0, right[0]).performClick();
        answer(quiz, 1, right[1]).performClick();
        // (right + 1) % 4 is always another option: a right index of 3 gives 0.
        answer(quiz, 2, (right[2] + 1) % 4).performClick();
        // row 3 left unanswered
        AlertDialog dialog = submit(quiz);
        assertEquals("Your score: 2/4", shadowOf(dialog).getMessage().toString());
        // The score is stored at the quiz's position in the list, here 0.
        assertEquals("2/4", EnglishTestSub2Activity.answers[0]);
        assertEquals("Try again", ((Button) quiz.findViewById(R.id.submit_button)).getText().toString());

        // OK turns on the results: picked right options show blue, a wrong pick shows red beside
        // its right option in blue, an unanswered row shows its right option in blue, and all
        // options are disabled.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(quiz.adapter.isShowResults());
        assertEquals(Color.BLUE, colour(answer(quiz, 0, right[0])));
        assertEquals(Color.RED, colour(answer(quiz, 2, (right[2] + 1) % 4)));
        assertEquals(Color.BLUE, colour(answer(quiz, 2, right[2])));
        assertEquals(Color.BLUE, colour(answer(quiz, 3, right[3])));
        assertFalse(answer(quiz, 3, 0).isEnabled());
    }

    @Test
    public void quizFileIsReadInSixLineGroupsAcrossBlankLines() {
        AnswerQuestionActivity quiz = openQuiz(0, 0, 1);
        // Reads the file as groups of six lines, the question, four options and a break line;
        // three questions give 18 lines.
        List<String> lines = AppUtils.readLinesWithBreaks(quiz, "English_test/data/GRAMMAR/Tenses/Test2.txt", 6);
        assertEquals(18, lines.size());
        assertEquals("I ___ a film last night.", lines.get(0));
        assertEquals(" watched", lines.get(1));
        assertEquals("We ___ to Paris in 2019.", lines.get(6));
        for (int g = 0; g < 3; g++) assertTrue(AppUtils.isBreakLine(lines.get(g * 6 + 5)));
    }

    @Test
    public void questionGroupsAreReallySwappedAndAnOldNumberIsReplacedOnlyAtTheStart() {
        List<List<String>> groups = new ArrayList<>();
        // Ten one-line groups; original is a separate list holding the same groups, so the
        // comparison shows whether the returned order differs from the original.
        for (int g = 0; g < 10; g++) groups.add(new ArrayList<>(List.of("q" + g)));
        List<List<String>> original = new ArrayList<>(groups);
        assertNotEquals(original, AppUtils.shuffleGroups(groups, 2, true));

        AnswerQuestionActivity quiz = openQuiz(0, 0, 0);
        List<List<String>> questions = new ArrayList<>();
        // A question numbered "2." shown in row 0 must read "1.", while the 2s later in the text
        // stay as they are.
        questions.add(List.of("2. Add 2 and 2", " 4", "3", "5", "6", "-------break_line-------"));
        View row = new QuizAdapter(quiz, questions).getView(0, null, list(quiz));
        assertEquals("1. Add 2 and 2", ((TextView) row.findViewById(R.id.questioText)).getText().toString());
    }

    @Test
    public void tryAgainClearsTheAnswers() {
        AnswerQuestionActivity quiz = openQuiz(1, 0, 0);
        answer(quiz, 0, 1).performClick();
        press(submit(quiz), DialogInterface.BUTTON_POSITIVE);

        // After the results the button reads "Try again"; pressing it clears the answers, turns
        // off the results and relabels it "Submit".
        quiz.findViewById(R.id.submit_button).performClick();
        assertEquals("Submit", ((Button) quiz.findViewById(R.id.submit_button)).getText().toString());
        assertFalse(quiz.adapter.isShowResults());
        ListView l = list(quiz);
        for (int r = 0; r < quiz.adapter.getCount(); r++) {
            View row = quiz.adapter.getView(r, null, l);
            assertEquals(-1, ((RadioGroup) row.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
            assertTrue(row.findViewById(R.id.answer0).isEnabled());
        }
    }

    @Test
    public void backBeforeSubmitAsksFirstAndAfterResultsLeaves() {
        AnswerQuestionActivity quiz = openQuiz(5, 0, 0);
        shadowOf(quiz).resetIsFinishing(); // the package check's finish() in onCreate
        // Before submit, back asks first: the negative button keeps the quiz open and the positive
        // one finishes it.
        quiz.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertFalse(quiz.isFinishing());
        quiz.onBackPressed();
        press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(quiz.isFinishing());

        AnswerQuestionActivity done = openQuiz(5, 0, 0);
        press(submit(done), DialogInterface.BUTTON_POSITIVE);
        // Clearing the recorded dialogs lets a null result show that back asked nothing once the
        // results were shown.
        ShadowAlertDialog.reset();
        shadowOf(done).resetIsFinishing();
        done.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(done.isFinishing());
    }
}
