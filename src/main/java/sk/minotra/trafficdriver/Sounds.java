/*
 * Each id indexes both GAME_SOUND_FILES and SoundManager's players array, so the order of the ids
 * and the order of the files must match. Ids 0 to 9 are music and motor loops; ids 10 to 21 are
 * effects.
 */
package sk.minotra.trafficdriver;

/**
 * Sound ids, each an index into GAME_SOUND_FILES.
 */
public class Sounds
{
	public static final int MUSIC_MENU = 0;
	public static final int MUSIC_GAME = 1;
	public static final int MUSIC_RESULT = 2;
	public static final int MUSIC_MOTOR_NEUTRAL = 3;
	/**
	 * The six motor ids are consecutive, so a speed band can be added to MUSIC_MOTOR_1.
	 */
	public static final int MUSIC_MOTOR_1 = 4;
	public static final int MUSIC_MOTOR_2 = 5;
	public static final int MUSIC_MOTOR_3 = 6;
	public static final int MUSIC_MOTOR_4 = 7;
	public static final int MUSIC_MOTOR_5 = 8;
	public static final int MUSIC_MOTOR_6 = 9;

	public static final int SFX_BRAKE = 10;
	public static final int SFX_CHANGE_LANE = 11;
	public static final int SFX_CLICK = 12;
	public static final int SFX_CRASH = 13;
	public static final int SFX_GEAR_SHIFTING = 14;
	public static final int SFX_MOTOR_START = 15;
	public static final int SFX_NEAR_MISS = 16;
	public static final int SFX_NO = 17;
	public static final int SFX_RECORD = 18;
	public static final int SFX_RUN_UP = 19;
	public static final int SFX_SMASH = 20;
	public static final int SFX_YES = 21;

	/**
	 * SoundManager caches each file under the name after its last '/', so no two paths may end in
	 * the same file name.
	 */
	public static final String[] GAME_SOUND_FILES =
	{
		"/sounds/menu.wav", "/sounds/game.wav", "/sounds/result.wav", "/sounds/motor_neutral.wav",
		"/sounds/motor_1.wav", "/sounds/motor_2.wav", "/sounds/motor_3.wav", "/sounds/motor_4.wav",
		"/sounds/motor_5.wav", "/sounds/motor_6.wav",
		"/sounds/brake.wav", "/sounds/change_lane.wav", "/sounds/click.wav", "/sounds/crash.wav",
		"/sounds/gear_shifting.wav", "/sounds/motor_start.wav", "/sounds/near_miss.wav", "/sounds/no.wav",
		"/sounds/record.wav", "/sounds/run_up.wav", "/sounds/smash.wav", "/sounds/yes.wav"
	};
}
