package app.board;

/**
 * A chat line for a seat; PlayerView.addMessage takes one and shows nothing of it.
 */
public class ChatMessage {
}
