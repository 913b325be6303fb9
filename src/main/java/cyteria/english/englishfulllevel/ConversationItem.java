package cyteria.english.englishfulllevel;

/**
 * One line of a conversation; fields may be null and index defaults to 0.
 */
public class ConversationItem {
	
	String speakerName ;
	String role;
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
	
	public String getSpeakerName() {
		return speakerName;
	}
	
	public void setSpeakerName(String speakerName) {
		this.speakerName = speakerName;
	}
	
	public String getRole() {
		return role;
	}
	
	public void setRole(String role) {
		this.role = role;
	}
 
	
	public int getIndex() {
		return index;
	}

}
