package unnamed;

public interface PlaybackControl {

    void begin();
    void end();
    void seek(int position);
}
