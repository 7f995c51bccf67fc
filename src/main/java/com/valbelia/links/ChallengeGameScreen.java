/*
 * Runs a countdown round of a path-linking puzzle on a square grid Infos.LV_7 cells wide: the
 * player drags from a coloured endpoint through adjacent cells, and a board is solved once every
 * cell is coloured and every endpoint shows variant 4. touchDown picks the colour and starts,
 * resumes or trims its path via setSteps; touchDragged calls isBack and drawLines to extend or
 * retract it, with setPreActor_balls reshaping the old head. drawID, prePos, steps and the
 * BallActor grid are shared state, the grid doubling as the board isOver reads. render loads a
 * fresh board on a win and opens a score dialog when the one-second countdown runs out.
 */
package com.valbelia.links;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.valbelia.links.based.BallActor;
import com.valbelia.links.based.FingerActor;
import com.valbelia.links.based.Infos;
import com.valbelia.links.based.Materials;
import com.valbelia.links.based.Position;
import com.valbelia.links.based.Sounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class ChallengeGameScreen implements Screen, InputProcessor {
    /**
     * drawID is the colour id being drawn, 0 meaning none; nums ends one above the highest id in
     * the map so steps can be indexed by id directly; time is the seconds left and passNum the
     * boards cleared so far in this run.
     */
    int nums = 0, drawID = 0, moves = 0, time = 30, passNum = 0;
    /**
     * CURRENT is what getDirection returns for anything other than a one-cell orthogonal step,
     * including staying on the same cell.
     */
    enum Direction {LEFT, RIGHT, UP, DOWN, CURRENT};
    /**
     * Result of setSteps: the path was restarted (START), resumed from its last cell (END) or cut
     * back to the touched cell (CURRENT).
     */
    enum Where {START, CURRENT, END};
    BallActor[][] actor_balls;
    /**
     * map holds the fixed endpoints of the puzzle, a nonzero entry being a colour id and 0 an open
     * cell; it is only read, while actor_balls carries what has been drawn.
     */
    int[][] map;
    int size_ball;
    /**
     * prePos[1] is the head of the path being drawn and prePos[0] the cell before it; right after
     * a path starts both hold the same cell.
     */
    Position[] prePos;
    /**
     * steps[id] lists the cells of that colour's path from its start; an entry stays null until
     * that colour is first touched.
     */
    ArrayList<Position>[] steps;
    Stage stage_main,stage_dialog;
    Timer.Task timer;
    InputMultiplexer inputMultiplexer;
    boolean   isTouch = false, isOver = false;

    FingerActor actor_finger;

    Label label_timer, label_resultScore, label_passNum;
    Button btn_back, btn_restart;
    Window window;
    Image img_overFinNumFont;
    Button btn_overBack, btn_overRestart;
    MyGdxGame myGdxGame;
    int level,id;

    /**
     * time is passed in rather than reset, so consecutive boards share one countdown; id is 1 to
     * 30 inclusive, since nextInt(30) yields 0 to 29.
     */
    public ChallengeGameScreen(MyGdxGame myGdxGame,int passNum,int time) {
        this.myGdxGame=myGdxGame;
        this.passNum=passNum;
        this.time=time;
        level = Infos.LV_7;
        id = new Random().nextInt(30) + 1;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        label_timer.setText("Timer: " + time);

        // Only the balls, the finger and two labels are advanced here; stage_main itself is never
        // acted, only drawn.
        for (int i = 0; i < level; ++i) {
            for (int j = 0; j < level; ++j) {
                actor_balls[i][j].act(Gdx.graphics.getDeltaTime());
            }
        }
        actor_finger.act(Gdx.graphics.getDeltaTime());
        label_timer.act(Gdx.graphics.getDeltaTime());
        label_passNum.act(Gdx.graphics.getDeltaTime());

        // The win check runs before the time check, so a board solved on the frame the clock
        // reaches zero still counts as cleared.
        isOver();
        isTimeOver();

        stage_main.draw();

        // stage_dialog is created only by gameOver, so from then on it draws over the board.
        if (stage_dialog != null)
            stage_dialog.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        // The order matters: iniData sets map and size_ball, iniBallActor needs both plus the
        // stage and computes nums, and iniOther sizes steps from nums.
        iniData();
        iniStage();
        iniBallActor();
        iniFinger();
        iniOther();
        iniTimer();

        // This screen is added before stage_main so it sees touches first; its touch handlers all
        // return false, so the buttons on stage_main still receive them.
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        inputMultiplexer.addProcessor(stage_main);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Lets the Android Back key reach keyUp instead of closing the app.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        Iterator<Actor> actors = stage_main.getActors().iterator();
        while(actors.hasNext()) {
            Actor actor = actors.next();
            actor.remove();
        }
        stage_main.dispose();
        if (stage_dialog != null)
            stage_dialog.dispose();
        // Cancelling the task stops the countdown once the screen is replaced.
        timer.cancel();

        map = null;
        prePos = null;
        steps = null;

    }

    /**
     * Scans the grid and, when solved, replaces this screen with a new random board.
     */
    private void isOver() {
        boolean isOver = true;

        for (int i = 0; i < level; ++i)
            for (int j = 0; j < level; ++j){
                // A cell blocks the win if it is uncoloured, or if it is an endpoint (map nonzero)
                // not showing variant 4; the break leaves only the inner loop, but the flag is
                // already false.
                if (actor_balls[i][j].getID() == 0 || (actor_balls[i][j].getID() != 0
                        && actor_balls[i][j].getWhich() != 4 && map[i][j] != 0)) {
                    isOver = false;
                    break;
                }
            }

        if (isOver) {

            // dispose runs first so the old stages and timer task are released before the next
            // board takes over with the same remaining time.
            dispose();
            myGdxGame.setScreen(new ChallengeGameScreen(myGdxGame,passNum+1,time));  //记录过关数

        }
    }

    /**
     * Ends the round once the countdown reaches zero.
     */
    private void isTimeOver(){
        if (time <= 0){
            Sounds.PlaySound(Sounds.win);
            timer.cancel();
            gameOver();
            // Raising time above zero keeps this branch from firing on the next frame, which would
            // play the sound again and add another window.
            time=100;
        }

    }

    // Maps a screen touch to the grid cell under it, or (-1, -1) if none.
    private Position getInActorPosition(int x, int y) {
        // y is flipped because touch coordinates grow downward while stage coordinates grow
        // upward; when a point lies on an edge shared by two cells, the later cell in the scan
        // wins.
        Position pos = new Position(-1, -1);
        float scaleX = x * Infos.SCALEX;
        float scaleY = (Infos.realScreenHeight - y) * Infos.SCALEY;

        for (int i = 0; i< level; ++i) {
            for (int j = 0; j < level; ++j) {
                float x0 = actor_balls[i][j].getX();
                float y0 = actor_balls[i][j].getY();
                float w = actor_balls[i][j].getWidth();
                float h = actor_balls[i][j].getHeight();

                if (scaleX < x0 || scaleX > (x0 + w) || scaleY < y0 || scaleY > (y0 + h)) {
                    continue;
                } else {
                    pos = new Position(i, j);
                }
            }
        }

        return pos;
    }

    private void setFingerPosition(int x, int y) {
        // Subtracting half the finger's size centres it on the touch point in stage coordinates.
        float nowX = x * Infos.SCALEX - actor_finger.getWidth() / 2;
        float nowY = (Infos.realScreenHeight - y) * Infos.SCALEY - actor_finger.getHeight() / 2;
        actor_finger.setPosition(nowX, nowY);
        actor_finger.setDrawTexture(drawID);
    }

    /**
     * Extends the active path by one cell to nowPos, redrawing the old head and the new head, then
     * records the step.
     */
    private void drawLines(Position nowPos) {
        // Stepping onto a cell held by another colour's line erases that whole line first.
        if (actor_balls[nowPos.x][nowPos.y].getID() != 0
                && actor_balls[nowPos.x][nowPos.y].getID() != drawID)
            clearLines(actor_balls[nowPos.x][nowPos.y].getID());

        Direction nowDir = getDirection(prePos[1], nowPos);
        // When the old head is this colour's own endpoint, it is turned into a finished end facing
        // the move; setPreActor_balls below still negates this rotation.
        if (map[prePos[1].x][prePos[1].y] == drawID) {
            actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 4);
            actor_balls[prePos[1].x][prePos[1].y].setRotation(-actor_balls[prePos[1].x][prePos[1].y].getRotation());
            if (nowDir == Direction.LEFT)
                actor_balls[prePos[1].x][prePos[1].y].setRotation(90);
            else if (nowDir == Direction.RIGHT)
                actor_balls[prePos[1].x][prePos[1].y].setRotation(-90);
            else if (nowDir == Direction.UP)
                actor_balls[prePos[1].x][prePos[1].y].setRotation(180);
            else if (nowDir == Direction.DOWN)
                actor_balls[prePos[1].x][prePos[1].y].setRotation(0);
        }

        // Reaching this colour's other endpoint draws it as a finished end (variant 4), and
        // dragging back onto the start, which isBack left as the only cell, as a plain dot
        // (variant 0); any other cell gets the line head (variant 1).
        if (map[nowPos.x][nowPos.y] == drawID)
            actor_balls[nowPos.x][nowPos.y].setDrawTexture(drawID, steps[drawID].isEmpty() ? 0 : 4);
        else
            actor_balls[nowPos.x][nowPos.y].setDrawTexture(drawID, 1);
        // The new head is rotated to point along the move: LEFT 90, RIGHT -90, UP 0, DOWN 180.
        switch (nowDir) {
            case LEFT:
                actor_balls[nowPos.x][nowPos.y].setRotation(90);
                break;
            case RIGHT:
                actor_balls[nowPos.x][nowPos.y].setRotation(-90);
                break;
            case UP:
                actor_balls[nowPos.x][nowPos.y].setRotation(0);
                break;
            case DOWN:
                actor_balls[nowPos.x][nowPos.y].setRotation(180);
                break;
        }

        // Must run before prePos shifts, because it reads the incoming direction from prePos[0] to
        // prePos[1].
        setPreActor_balls(nowDir);

        // The head becomes the previous cell and nowPos the new head, so the next call sees the
        // turn just made.
        prePos[0] = prePos[1];
        prePos[1] = nowPos;
        steps[drawID].add(nowPos);
    }

    /**
     * Redraws the old head from its incoming and outgoing directions: same direction gives a
     * straight piece (variant 3), a turn gives a corner (variant 2), a reversal clears the cell.
     */
    private void setPreActor_balls(Direction dir) {
        // When the path is only its start, prePos[0] equals prePos[1], getDirection gives CURRENT
        // and no case below runs, so only this negation applies; a start rotated 90 for a LEFT
        // move ends at -90.
        actor_balls[prePos[1].x][prePos[1].y].setRotation(-actor_balls[prePos[1].x][prePos[1].y].getRotation());
        // Cases that set no rotation, such as UP then UP, keep the negated value, e.g. a head at
        // 180 becomes -180.
        switch (getDirection(prePos[0], prePos[1])) {
            case LEFT:
                if (dir == Direction.LEFT) {
                    actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 3);
                    actor_balls[prePos[1].x][prePos[1].y].setRotation(-90);
                } else if (dir == Direction.RIGHT)
                    actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(0,0);
                else if (dir == Direction.UP) {
                    actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 2);
                    actor_balls[prePos[1].x][prePos[1].y].setRotation(90);
                } else if (dir == Direction.DOWN) {
                    actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 2);
                    actor_balls[prePos[1].x][prePos[1].y].setRotation(0);
                }
                break;
            case RIGHT:
                if (dir == Direction.LEFT)
                    actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(0,0);
                else if (dir == Direction.RIGHT) {
                    actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 3);
                    actor_balls[prePos[1].x][prePos[1].y].setRotation(-90);
                } else if (dir == Direction.UP) {
                    actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 2);
                    actor_balls[prePos[1].x][prePos[1].y].setRotation(180);
                } else if (dir == Direction.DOWN) {
                    actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 2);
                    actor_balls[prePos[1].x][prePos[1].y].setRotation(-90);
                }
                break;
            case UP:
                if (dir == Direction.LEFT) {
                    actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 2);
                    actor_balls[prePos[1].x][prePos[1].y].setRotation(-90);
                } else if (dir == Direction.RIGHT) {
                    actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 2);
                    actor_balls[prePos[1].x][prePos[1].y].setRotation(0);
                    Gdx.app.log("nowDir","UP-RIGHT");
                } else if (dir == Direction.UP)
                    actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 3);
                else if (dir == Direction.DOWN)
                    actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(0,0);
                break;
            case DOWN:
                if (dir == Direction.LEFT) {
                    actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 2);
                    actor_balls[prePos[1].x][prePos[1].y].setRotation(180);
                } else if (dir == Direction.RIGHT) {
                    actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 2);
                    actor_balls[prePos[1].x][prePos[1].y].setRotation(90);
                } else if (dir == Direction.UP)
                    actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(0,0);
                else if (dir == Direction.DOWN)
                    actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 3);
                break;
        }
    }

    /**
     * i grows to the right and j grows upward on screen, since cell (i, j) sits at x = 20 +
     * size_ball*i, y = 150 + size_ball*j; e.g. from (3,2) to (2,2) is LEFT, to (3,3) is UP.
     */
    private Direction getDirection(Position prePos, Position nowPos) {
        if ((nowPos.x + 1) == prePos.x && nowPos.y == prePos.y)
            return Direction.LEFT;
        if ((nowPos.x - 1) == prePos.x && nowPos.y == prePos.y)
            return Direction.RIGHT;
        if (nowPos.x == prePos.x && (nowPos.y - 1) == prePos.y)
            return Direction.UP;
        if (nowPos.x == prePos.x && (nowPos.y + 1) == prePos.y)
            return Direction.DOWN;
        return  Direction.CURRENT;
    }

    /**
     * Called on touch-down to decide where the active colour's path continues from, setting prePos
     * to match.
     */
    private Where setSteps(Position pos) {
        if (steps[drawID] == null || steps[drawID].isEmpty()) {
            steps[drawID] = new ArrayList<Position>();
            steps[drawID].add(pos);
            prePos[0] = prePos[1] = steps[drawID].get(0);
            return Where.START;
        }else if (steps[drawID].isEmpty() || steps[drawID].get(0).compareTo(pos)) {
            steps[drawID] = new ArrayList<Position>();
            steps[drawID].add(pos);
            prePos[0] = prePos[1] = steps[drawID].get(0);
            return Where.START;
        } else if (steps[drawID].get(steps[drawID].size() - 1).compareTo(pos)) {
            prePos[1] = steps[drawID].get(steps[drawID].size() - 1);
            prePos[0] = steps[drawID].get(steps[drawID].size() - 2);
            return Where.END;
        } else {
            // Touched inside the path: cut it back to the touched cell
            int tmp = 0;
            ArrayList<Position> tmpList = new ArrayList<Position>();

            // Index 0 was handled above, so a match has i of at least 1 and i - 1 is valid; if pos
            // is not on the path, tmp stays 0 and the path is cut to its first cell.
            for (int i = 0; i < steps[drawID].size(); ++i)
                if (steps[drawID].get(i).compareTo(pos)) {
                    prePos[1] = steps[drawID].get(i);
                    prePos[0] = steps[drawID].get(i - 1);

                    Gdx.app.log("setSteps1", prePos[1].x + ", " + prePos[1].y);
                    Gdx.app.log("setSteps0", prePos[0].x + ", " + prePos[0].y);

                    tmp = i;
                }

            // Cells after the cut are emptied, except a last cell showing variant 4, a reached
            // endpoint, which goes back to a plain dot of this colour.
            for (int i = tmp + 1; i < steps[drawID].size(); ++i) {
                int x = steps[drawID].get(i).x;
                int y = steps[drawID].get(i).y;
                if (i == steps[drawID].size() - 1
                        && actor_balls[x][y].getWhich() == 4)
                    actor_balls[x][y].setDrawTexture(drawID, 0);
                else
                    actor_balls[x][y].setDrawTexture(0, 0);
            }
            for (int i = 0; i <= tmp; ++i)
                tmpList.add(steps[drawID].get(i));
            steps[drawID] = tmpList;
            return Where.CURRENT;
        }
    }

    /**
     * Erases colour id from the board: its drawn cells become empty and its endpoints become plain
     * dots; steps[id] is left as it is.
     */
    private void clearLines(int id) {
        for (int i = 0; i < level; ++i)
            for (int j = 0; j < level; ++j) {
                if (actor_balls[i][j].getID() == id && map[i][j] == 0)
                    actor_balls[i][j].setDrawTexture(0, 0);
                if (map[i][j] == id)
                    actor_balls[i][j].setDrawTexture(id, 0);
            }
    }

    // Dragging back onto the previous cell removes the last two steps of the path
    private void isBack(Position pos) {
        // Both the head and the cell being returned to are removed, because drawLines runs next
        // and re-adds pos with the correct shape.
        if (steps[drawID].size() > 1
                && steps[drawID].get(steps[drawID].size() - 2).compareTo(pos)) {
            Gdx.app.log("---tag", "" + steps[drawID].size());
            int len = steps[drawID].size();
            for (int i = 1; i < 3; ++i) {
                int x = steps[drawID].get(len - i).x;
                int y = steps[drawID].get(len - i).y;

                if (actor_balls[x][y].getWhich() == 4)
                    actor_balls[x][y].setDrawTexture(drawID, 0);
                else
                    actor_balls[x][y].setDrawTexture(0, 0);
            }
            // Resets prePos to the new last two entries; e.g. for [A,B,C,D,E] with pos D, the list
            // becomes [A,B,C] with prePos[1] = C and prePos[0] = B, while len 3 leaves only A, so
            // both point to it.
            if (len < 4) {
                prePos[1] = steps[drawID].get(0);
                prePos[0] = steps[drawID].get(0);
            } else {
                prePos[1] = steps[drawID].get(len - 3);
                prePos[0] = steps[drawID].get(len - 4);
            }


            ArrayList<Position> list = new ArrayList<Position>();
            for (int i = 0; i < len - 2; ++i)
                list.add(steps[drawID].get(i));

            steps[drawID] = list;
            return;
        }
    }

    private void iniData() {
        // size_ball stays 0 if level matches none of the three cases.
        switch (level) {
            case Infos.LV_5:
                size_ball = Infos.SIZE_LV5;
                break;
            case Infos.LV_7:
                size_ball = Infos.SIZE_LV7;
                break;
            case Infos.LV_9:
                size_ball = Infos.SIZE_LV9;
                break;
        }

        // On IOException the trace is printed and map keeps its previous value.
        try {
            map = Infos.getMap(level, id);
        } catch (IOException e) {
            e.printStackTrace();
        }


        prePos = new Position[2];
    }

    private void iniStage() {
        // The stage works in a fixed Infos.WIDTH by Infos.HEIGHT space, which the SCALEX and
        // SCALEY factors map touches into.
        stage_main = new Stage(Infos.WIDTH, Infos.HEIGHT, false);

        Image img_bg = new Image(Materials.textureRegion_bg);
        img_bg.setFillParent(true);
        stage_main.addActor(img_bg);
    }

    private void iniBallActor() {
        actor_balls = new BallActor[level][level];

        for (int i = 0; i < level; ++i) {
            for (int j = 0; j < level; ++j) {
                // Tracks the highest colour id so steps can have one slot per id.
                if (nums < map[i][j])
                    nums = map[i][j];
                actor_balls[i][j] = new BallActor(Materials.textureRegions_balls);
                actor_balls[i][j].setSize(size_ball, size_ball);
                // Both branches give the same position, since size_ball * 0 + 20 is 20.
                if (i == 0)
                    actor_balls[i][j].setPosition(20, size_ball * j + 150);
                else
                    actor_balls[i][j].setPosition(size_ball * i + 20, size_ball * j + 150);
                actor_balls[i][j].setDrawTexture(map[i][j], 0);
                // Centring the origin makes setRotation turn each piece in place.
                actor_balls[i][j].setOrigin(actor_balls[i][j].getWidth() / 2, actor_balls[i][j].getHeight() / 2);
                stage_main.addActor(actor_balls[i][j]);
            }
        }
        // E.g. a map using ids 1 to 6 gives nums 7, so steps[6] is a valid index.
        nums += 1;
    }

    private void iniFinger() {
        actor_finger = new FingerActor(Materials.textureRegions_fingers);
        actor_finger.setSize(size_ball + 5, size_ball + 5);
        actor_finger.setPosition(0, 0);
        stage_main.addActor(actor_finger);
    }

    private void iniOther() {
        // One list slot per colour id, slot 0 included; each is filled by setSteps.
        steps = new ArrayList[nums];

        label_passNum = new Label("Pass: " + passNum, Materials.labelStyle_info);
        label_passNum.setPosition(60, 750);
        stage_main.addActor(label_passNum);

        label_timer = new Label("Timer: " + time, Materials.labelStyle_info);
        label_timer.setPosition(460, 750);
        stage_main.addActor(label_timer);

        btn_back = new Button(Materials.btnStyle_back);
        btn_back.setSize(64, 64);
        btn_back.setPosition(50, 50);
        btn_back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Sounds.PlaySound(Sounds.click);
                dispose();
                myGdxGame.setScreen(new MainScreen(myGdxGame));
            }
        });
        stage_main.addActor(btn_back);

        btn_restart = new Button(Materials.btnStyle_restart);
        btn_restart.setSize(64, 64);
        btn_restart.setPosition(288, 50);
        btn_restart.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Sounds.PlaySound(Sounds.click);
                dispose();
                // Restarting drops the carried time and pass count, starting a fresh run at pass 0
                // with 50 seconds.
                myGdxGame.setScreen(new ChallengeGameScreen(myGdxGame,0,50));
            }
        });
        stage_main.addActor(btn_restart);
    }

    private void iniTimer() {
        // Each run takes one second off time, which render shows and isTimeOver checks.
        timer = new Timer.Task() {
            @Override
            public void run() {
                time--;
            }
        };

        // The first tick comes one second after the board opens, then one a second.
        new Timer().scheduleTask(timer, 1, 1);
    }

    /**
     * Builds the result window showing passNum, with buttons back to the menu or to a fresh run.
     */
    private void gameOver() {
        iniStage_dialog();

        window = new Window("", Materials.windowStyle_over);
        window.setSize(600, 450);
        window.setPosition(20, 255);

        img_overFinNumFont = new Image(Materials.texture_overfinNumFont);
        img_overFinNumFont.setSize(180, 80);
        img_overFinNumFont.setPosition(100, 300);
        window.addActor(img_overFinNumFont);

        label_resultScore = new Label("" + passNum, Materials.labelStyle_pointsId);
        label_resultScore.setPosition(300, 290);
        window.addActor(label_resultScore);

        btn_overBack = new Button(Materials.btnStyle_overBack);
        btn_overBack.setSize(100, 100);
        btn_overBack.setPosition(140, 40);
        btn_overBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Sounds.PlaySound(Sounds.click);
                dispose();
                myGdxGame.setScreen(new MainScreen(myGdxGame));
            }
        });
        window.addActor(btn_overBack);

        btn_overRestart = new Button(Materials.btnStyle_overRestart);
        btn_overRestart.setSize(100, 100);
        btn_overRestart.setPosition(280, 40);
        btn_overRestart.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Sounds.PlaySound(Sounds.click);
                dispose();
                myGdxGame.setScreen(new ChallengeGameScreen(myGdxGame,0,50));
            }
        });
        window.addActor(btn_overRestart);

        stage_dialog.addActor(window);
    }

    /**
     * Reuses the dialog stage if present and routes input only to it, so the board stops reacting
     * to touches.
     */
    private void iniStage_dialog() {
        if (stage_dialog == null)
            stage_dialog = new Stage(Infos.WIDTH, Infos.HEIGHT, false);

        inputMultiplexer.removeProcessor(stage_main);
        inputMultiplexer.removeProcessor(this);
        inputMultiplexer.addProcessor(stage_dialog);
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Back with no dialog open asks adControl for a poster ad; the event is not consumed.
        if(keycode == Keys.BACK)
        if(stage_dialog==null) myGdxGame.adControl.showPosterAd(MainActivity.SHOWEXITAD);
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // The sound plays on every touch, even off the board.
        Sounds.PlaySound(Sounds.touch);
        // tmpId lets moves count only touches that switch to a different colour.
        int tmpId = drawID;
        Position pos = getInActorPosition(screenX, screenY);
        if (!pos.isEmpty())
            drawID = actor_balls[pos.x][pos.y].getID();
        else
            drawID = 0;
        // isTouch keeps a second pointer from restarting a path while one drag is active.
        if (drawID != 0 && !isTouch) {
            if (tmpId != drawID)
                moves++;
            isTouch = true;
            setFingerPosition(screenX, screenY);
            // Touching an endpoint wipes that colour's whole path so setSteps starts it anew from
            // here.
            if (map[pos.x][pos.y] != 0) {
                clearLines(drawID);
                steps[drawID] = null;
            }
            setSteps(pos);

        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Sounds.PlaySound(Sounds.touch);
        // Ends the drag; touchDragged ignores moves until the next valid touchDown.
        actor_finger.setDrawTexture(0);
        isTouch = false;
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        setFingerPosition(screenX, screenY);
        Position nowPos = getInActorPosition(screenX, screenY);
        // A step is taken only while dragging, onto an orthogonal neighbour of the head, if the
        // head is not a finished end (variant 4) and the target is an open cell or this colour's
        // own endpoint; isTouch is tested before prePos is read, since prePos is set only once a
        // touch starts a path.
        if(!nowPos.isEmpty() && isTouch && getDirection(prePos[1], nowPos) != Direction.CURRENT
                && actor_balls[prePos[1].x][prePos[1].y].getWhich() != 4 &&
                (map[nowPos.x][nowPos.y] == 0 || map[nowPos.x][nowPos.y] == drawID) && !nowPos.compareTo(prePos[1])) {
            // isBack runs first so moving onto the previous cell retracts the path before
            // drawLines draws that cell again.
            isBack(nowPos);
            drawLines(nowPos);
        }

        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

}
