package cyteria.english.englishfulllevel;

/**
 * One lesson of the conversation list; fields may be null and index defaults to 0.
 */
public class ConversationItem {
	
	String lessonName ;
	String webPath;
	String audioFile;
	/**
	 * The number shown in the row's index field.
	 */
	int index;
	
	
	public String getAudioFile() {
		return audioFile;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}

	public void setAudioFile(String audioFile) {
		this.audioFile = audioFile;
	}
	
	public String getLessonName() {
		return lessonName;
	}
	
	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}
	
	public String getWebPath() {
		return webPath;
	}
	
	public void setWebPath(String webPath) {
		this.webPath = webPath;
	}
 
	
	public int getIndex() {
		return index;
	}

}
