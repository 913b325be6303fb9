/*
 * Runs a multiple-choice quiz as a list. Each question is a list of strings: entry 0 is the
 * question text, the following entries are answers, and a leading space or tab marks the correct
 * one. The constructor shuffles the questions and then keeps one selected answer index per
 * question in selectedAnswers, where -1 means none. Rows record the user's choice through their
 * radio group listener. After setShowResults(true), every visible row is redrawn with its buttons
 * disabled and its answers colored, and countCorrect compares the selections with
 * computeCorrectAnswers.
 */
package cyteria.english.englishfulllevel;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class QuizAdapter extends BaseAdapter
{
        private Activity activity;
        List<List<String>> questions;
        /**
         * The position of an id in this array is the answer index stored in selectedAnswers.
         * bindAnswers reads one entry per id, so every question needs at least five entries: the
         * text plus four answers.
         */
        int[] answerIds  = new int[] {R.id.answer0, R.id.answer1, R.id.answer2, R.id.answer3};
        
        int answerCount;
        private boolean showResults = false;
        int[] selectedAnswers ;
        
        public QuizAdapter(Activity activity, List<List<String>> questions) {
                this.activity = activity;
                
                // The caller's own list is shuffled before selectedAnswers is sized, so every slot
                // refers to the shuffled order.
                Collections.shuffle(questions);
                this.questions = questions;
                this.answerCount =  answerIds.length;
                
                // One slot per question counted here; the question list must not grow later, or
                // getView would index past this array.
                selectedAnswers = new int[questions.size()];
                resetSelections();
        }
        
        private void resetSelections() {
        	for (int i = 0; i < selectedAnswers.length; i++)
        		selectedAnswers[i] = -1;
        }

        /**
         * Also accepts a leading tab, as computeCorrectAnswers does; returns the answer index, e.g.
         * a space on list item 3 gives 2, or -1 if none.
         */
        public int findCorrectIndex(List<String> list) {
            // Entry 0 is skipped because it is the question text, and the first marked entry wins.
            for (int ii = 1; ii < list.size(); ii++)
            {
            	String answer  = list.get(ii);
            	
            	if ((answer.startsWith(" "))||(answer.startsWith("\t"))) {
            		return ii - 1;
            	}
            }
    		
            return  -1;
    	} 
        
        public void setShowResults(boolean showResults) {
            this.showResults = showResults;
            // notifyDataSetChanged makes the list rebind its visible rows, so setAnswersEnabled
            // and bindAnswers pick up the new flag.
            this.notifyDataSetChanged();
        }
        
        /**
    	 * Extracts the correct answers from the lines.
    	 * @return The correct answers
    	 */
    	public int[] computeCorrectAnswers()
    	{
    		int[] correctAnswers = new int[questions.size()];
    		
    		for(int questionIndex = 0; questionIndex < questions.size(); questionIndex++)
    		{
    			correctAnswers[questionIndex] = -1;
    		
    			List<String> question = questions.get(questionIndex);
    			// This loop stops before the last entry. For a five-entry question it checks only
    			// entries 1 to 3, so the result is 0, 1, 2 or -1, while findCorrectIndex also
    			// checks entry 4.
    			for(int ii = 1; ii < question.size() - 1; ii++)
    			{
    				if(question.get(ii).startsWith(" ") || question.get(ii).startsWith("\t"))
    				{
    					// Subtracting 1 turns a list index into an answer index, in the same order
    					// as answerIds.
    					correctAnswers[questionIndex] = ii - 1;
    					break;
    				}
    			}
    		}
    		
    		return correctAnswers;
    	}
        
    	/**
    	 * Counts the correct answers.
    	 * @return The number of correct answers
    	 */
    	public int countCorrect()
    	{
    		int[] correctAnswers = computeCorrectAnswers();
    		
    		int nCorrect = 0;
    		for(int i = 0; i < correctAnswers.length; i++)
    		{
    			// An unanswered question counts as correct when no answer in it is marked, because
    			// both sides are -1.
    			if(selectedAnswers[i] == correctAnswers[i])
    				nCorrect++;
    		}
    		
    		return nCorrect;
    	}
        
    	public int getQuestionCount() {
    		return questions.size();
    	}
    	
    	public boolean isShowResults() { return showResults; }
    	
    	
        @Override
        public int getCount() {
                return questions.size();
        }

        @Override
        public Object getItem(int position) {
                // Returns the boxed position, not the question list.
                return position;
        }

        private String formatQuestionText(String question, int questionNumber) {

            // A number is added in front when there is no dot, or when the first dot comes after
            // index 3. For example, with questionNumber 2, "What is it?" becomes "3. What is it?".
            // Otherwise the text before the dot is replaced: "12. Who" has its dot at index 2 and
            // becomes "3. Who".
            if ((question.indexOf(".") > 3) || (question.indexOf(".") == -1)) {
            	question = (questionNumber + 1) +". " + question; 
            } else {
            	question = (questionNumber + 1) + question.substring(question.indexOf("."));
            }
            
        	return question;
        }
        
        private void checkAnswer(RadioGroup rdgAnswer, int group) {
        	if (selectedAnswers[group] == -1) {
                // Clearing is needed because a recycled row may still hold the choice made for
                // another question.
                rdgAnswer.check(-1); 
        	} else {
        		  rdgAnswer.check(answerIds[selectedAnswers[group]]); 
        	}
        }
        
        @Override
        public long getItemId(int position) {
                return position;
        }

        private void setQuestionText(List<String> question, TextView tivText, int group) {
        	tivText.setText(Html.fromHtml(formatQuestionText(question.get(0), group)));
        }
        
        private void bindAnswers(List<String> question, RadioButton[] arrayRadioButon, int group) {
        	AppUtils.logMessage("\n\n");
        	AppUtils.logMessage("########## row  "+group);
        	
        	AppUtils.logMessage("########## m_check[row]  "+selectedAnswers[group]);
        	AppUtils.logMessage("########## m_check.length  "+selectedAnswers.length);
        	AppUtils.logMessage("########## arrayRadioButon.length  "+arrayRadioButon.length);
        
        	 String stringQuestion = "";
             for(int jj = 0; jj < arrayRadioButon.length; jj++)
                      {
            	 // Entries that AppUtils.isBreakLine accepts hide their button, which lets a
            	 // question show fewer than four answers, though the entry must still exist.
            	 if (AppUtils.isBreakLine(question.get(jj + 1))) {
	                arrayRadioButon[jj].setVisibility(View.GONE);
                    } else {
	                arrayRadioButon[jj].setVisibility(View.VISIBLE);
                    }
 
	             // Every answer is first drawn black; in results mode some are then redrawn.
	             stringQuestion = AppUtils.wrapWithColor(question.get(jj + 1),  "black"); 
	             arrayRadioButon[jj].setText(Html.fromHtml(stringQuestion));
	                    
	                    if (showResults)
	                    {
	                    	// A selected correct answer turns blue and a selected wrong one red.
	                    	// The correct answer also turns blue when it was not selected, and
	                    	// every other answer stays black.
	                    	if (selectedAnswers[group] == jj) {
	                    		//selected answer
	                    		if (findCorrectIndex(question) == jj) {
	                    			//correct
	                    			stringQuestion = AppUtils.wrapWithColor(question.get(jj + 1),  "blue"); 
	                    			arrayRadioButon[jj].setText(Html.fromHtml(stringQuestion));
	                    		} else {
	                    			//incorrect
	                    			stringQuestion = AppUtils.wrapWithColor(question.get(jj + 1),  "red"); 
		                    		arrayRadioButon[jj].setText(Html.fromHtml(stringQuestion));
	                    		}
	                    		
	                    	} else if (findCorrectIndex(question) == jj) {
	                    		//not select => show result = correct
	                    		stringQuestion = AppUtils.wrapWithColor(question.get(jj + 1),  "blue"); 
                    			arrayRadioButon[jj].setText(Html.fromHtml(stringQuestion));
	                    	}
	                    }
                    } 
        }
        
        private void setAnswersEnabled(RadioButton[] arrayRadioButon) {
        	   for(int i = 0; i < arrayRadioButon.length; i++)
               {
       		  	// Buttons accept taps only until results are shown.
       		  	if (!showResults) {
                   arrayRadioButon[i].setEnabled(true);
       		      } else {
                   arrayRadioButon[i].setEnabled(false);
       		      }
                                
              }
        }
        
        private RadioButton[] findAnswerButtons(View rowView) {
        	RadioButton[] arrayRadioButon = new RadioButton[answerCount];
            
            for (int i = 0; i< arrayRadioButon.length; i++) {
           	 arrayRadioButon[i] =  (RadioButton) rowView.findViewById(answerIds[i]); 
            }
            
            return arrayRadioButon;
        }
        
        public static int indexOfId(int[] ids, int target)
        {
                // A cleared group reports -1, which matches no id here, so the selection is stored
                // as -1.
                for(int i = 0; i < ids.length; i++)
                        if(ids[i] == target)
                                return i;
                
                return -1;
        }
        
        @Override
        public View getView(final int position, View rowView, ViewGroup parent) {
        	final List<String> question = questions.get(position);
 
                if (rowView == null) {
                        LayoutInflater inflater = activity.getLayoutInflater();
                        rowView = inflater.inflate(R.layout.answer_question_row, null);
                }
                              
                // set check
                final RadioGroup rdgAnswer = (RadioGroup)rowView.findViewById(R.id.radioGroup);
                final RadioButton[] arrayRadioButon = findAnswerButtons(rowView);
                TextView tivText = (TextView) rowView.findViewById(R.id.questioText);
              
                // The listener is replaced on every bind and captures this row's position. It is
                // set before checkAnswer runs, so the check call writes to this question's slot
                // and not to the slot of the question this recycled row showed before.
                rdgAnswer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // For example, tapping the button with id R.id.answer2 stores 2 for
                            // this question.
                            selectedAnswers[position] = indexOfId(answerIds, checkedId);
                            
                            for(int ii = 0; ii < selectedAnswers.length; ii++) {
                            }
                            
                        }
                });
                
                setQuestionText(question, tivText, position);
                setAnswersEnabled(arrayRadioButon);
                checkAnswer(rdgAnswer, position);
                
               bindAnswers(question, arrayRadioButon, position);                
               return rowView;
        }
	}
