/*
 * Plays one level of a grid puzzle as a libGDX Screen that is also its own InputProcessor: the
 * player drags a path of one colour from a given point toward that colour's matching point. show
 * builds the map, the level x level grid of BallActor cells, the finger and the buttons, in an
 * order the later steps rely on. A touchDown on a coloured cell picks drawID and prepares steps
 * and prePos through setSteps. Each touchDragged onto a neighbouring cell runs isBack and then
 * drawLines, which set the texture type and rotation of the new cell and of the cell just left.
 * render checks isOver every frame until gameOver opens a result dialog on a second stage and
 * routes input there.
 */
package com.valbelia.links;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.valbelia.links.based.BallActor;
import com.valbelia.links.based.FingerActor;
import com.valbelia.links.based.Infos;
import com.valbelia.links.based.Materials;
import com.valbelia.links.based.Position;
import com.valbelia.links.based.Save;
import com.valbelia.links.based.Sounds;

import java.io.IOException;
import java.util.ArrayList;

// 游戏主screen
public class GameScreen implements Screen, InputProcessor {
	/**
	 * Direction of a one-cell step as getDirection works it out; CURRENT means the two cells are
	 * not side by side, which includes the same cell, a diagonal or anything farther.
	 */
	enum Direction { LEFT, RIGHT, UP, DOWN, CURRENT };//方向(表示当前方向)
	/**
	 * Where a touched cell sits in the current path, as reported by setSteps: a fresh start, the
	 * existing last cell, or a cell inside the path.
	 */
	enum Where { START, CURRENT, END };
	
	MyGdxGame myGdxGame;		
	InputMultiplexer inputMultiplexer;

	Stage stage_main;		// 主stage，用来显示游戏物品
	Stage stage_dialog; 	// 过关对话框 
	Label label_steps;		// 界面步数显示

	BallActor[][] actor_balls;// 游戏画面用来显示点和线的actor
	FingerActor actor_finger;	// 画面中用来显示finger
	int[][] map;			// 当前关卡的矩阵形式

	/**
	 * steps[c] is the ordered list of cells in colour c's path, beginning at the given point where
	 * drawing began; it is indexed by colour id and has nums slots, each null until that colour is
	 * first drawn.
	 */
	ArrayList<Position>[] steps;
	/**
	 * prePos[1] is the cell the path last reached and prePos[0] the cell before it; right after a
	 * path starts both hold the start cell, so getDirection gives CURRENT for the previous step.
	 */
	Position[] prePos;
	/**
	 * level serves both as the grid's side length in every loop and as the key compared with
	 * Infos.LV_5/LV_7/LV_9; drawID is the colour being drawn, 0 for none.
	 */
	int level = 0, id = 0, size_ball = 0, nums = 0, drawID = 0;// nums为地图中最大颜色编号+1
	/**
	 * Counts touches that switch to a different colour; it feeds the on-screen counter and the
	 * star rating.
	 */
	int moves = 0;
	/**
	 * Set by a touchDown on a coloured cell and cleared by touchUp; touchDragged draws only while
	 * it is set.
	 */
	boolean isTouch = false;

	Button btn_back, btn_restart;		// 游戏界面的返回按钮和重新开始按钮

	// 完成一个关卡之后的对话框
	Window window;	// 主对话框
	Image img_overStars, img_overStepFont;//屏幕显示的成绩
	Label label_resultScore, label_pointInfo;
	Button btn_overBack, btn_overNext, btn_overRestart;

	//=====================================================
	public GameScreen(MyGdxGame game, int level, int id) {
		// Only stores the arguments; the map and every actor are built later in show, so render
		// depends on show having run first.
		Gdx.app.log("GameScreen", "level: " + level + ", id: " + id);
		myGdxGame = game;
		this.level = level;
		this.id = id;
	}
	//=====================================================
	
	@Override
	public void render(float delta) {
		// stage_main.act is not called here. Only the grid, finger and two labels are advanced by
		// hand, completion is checked while no dialog exists, and the dialog is drawn over the
		// main stage.
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		// 更新总步数
		label_steps.setText("Moves: " + moves + "/" + (nums - 1));

		// 画点和线(更新actor)
		for (int j = 0; j < level; j++)
			for (int i = 0; i < level; i++)
				actor_balls[j][i].act(Gdx.graphics.getDeltaTime());

		actor_finger.act(Gdx.graphics.getDeltaTime());
		label_steps.act(Gdx.graphics.getDeltaTime());
		label_pointInfo.act(Gdx.graphics.getDeltaTime());
		
		// 判断是否完成
		if (stage_dialog == null) { isOver(); } // 如果dialog存在则不再判断
		
		// 画主界面
		stage_main.draw();
				
		// 画完成时dialog
		if (stage_dialog != null) { stage_dialog.draw(); }
	}

	@Override
	public void resize(int width, int height) {		
	}

	@Override
	public void show() {
		// 初始化各数据
		iniData();
		
		// 初始化场景
		iniStage();
		
		// 初始化小球
		iniBallActor();

		// 初始化手指
		iniFinger();
		
		// 初始化其他(字体显示等)
		iniOther();
		
		// 设置InputProcessor
		inputMultiplexer = new InputMultiplexer();
    	// InputMultiplexer offers each event to its processors in order and stops at the first
    	// that returns true; every touch handler here returns false, so stage_main still receives
    	// touches for its buttons.
    	inputMultiplexer.addProcessor(this);
    	inputMultiplexer.addProcessor(stage_main);
    	Gdx.input.setInputProcessor(inputMultiplexer);
    	// Catching the back key keeps the platform from closing the app on its own, so keyUp can
    	// handle it.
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
		// Called from the button listeners just before setScreen; it also disposes the dialog
		// stage when one exists.
		dispose_dialog();

		for (Actor actor : stage_main.getActors()) { actor.remove(); } // 释放所有的Actor,相当于clear()
		stage_main.dispose();

		map = null;
		prePos = null;
		steps = null;
	}

	// 释放dialog
	public void dispose_dialog() {
		if (stage_dialog != null) {
			for (Actor actor : stage_dialog.getActors()) { actor.remove(); }
			stage_dialog.dispose();
		}
	}

	// 判断是否完成游戏
	private void isOver() {
		// The level counts as finished only when every cell carries a colour and every given point
		// (map != 0) has become an end piece (type 4). drawLines marks a path's start that way
		// after its first step and its far point on arrival.
		boolean isOver = true;
		
		for (int j = 0; j < level; j++){
	        for (int i = 0; i < level; i++){
	        	// 判断当前的线是否与地图给定相同或是第一个
	        	if (actor_balls[j][i].getID() == 0 || actor_balls[j][i].getID() != 0 && actor_balls[j][i].getWhich() != 4 && map[j][i] != 0) {
	        		isOver = false;
	        		break;
	        	}
	        }
	    }

		if (isOver) {
			// p is the next level id, wrapping to 1 after Infos.pointsNum; e.g. with id equal to
			// pointsNum, p is 1. Save.setLock receives p + 1, and the Next button loads p.
			int p = id + 1;
			if (p > Infos.pointsNum)
				p = 1;
			Save.setLock(level, p + 1);
			gameOver(p);
		}
	}

	/**
	 * Turns a touch in screen pixels, origin top-left, into stage units by flipping y against
	 * Infos.realScreenHeight and scaling, then scans every cell. On a shared edge the last
	 * matching cell in the scan wins. With no match the result stays (-1, -1), which callers test
	 * with isEmpty.
	 */
	private Position getInActorPosition(int x, int y) {
		Position pos = new Position(-1, -1);
		float tempX = x * Infos.SCALEX, tempY = (Infos.realScreenHeight - y) * Infos.SCALEY;
		
		for (int j = 0; j < level; j++)
			for (int i = 0; i < level; i++) {
				float actX = actor_balls[j][i].getX(), actY = actor_balls[j][i].getY();
				float actW = actor_balls[j][i].getWidth(), actH = actor_balls[j][i].getHeight();
				if (tempX >= actX && tempX <= actX + actW && tempY >= actY && tempY <= actY + actH) {
					// x is the column index j and y the row index i, matching actor_balls[j][i];
					// row indices grow upward because cells sit at y = size_ball * i + 150.
					pos = new Position(j, i);
				}
			}

		return pos;
	}

	private void setFingerPosition(int x, int y) {
		// Centres the finger on the touch point in stage units; its texture index follows drawID,
		// which touchUp sets back to 0.
		float fx = x * Infos.SCALEX - actor_finger.getWidth() / 2;
		float fy = (Infos.realScreenHeight - y) * Infos.SCALEY - actor_finger.getHeight() / 2;
		actor_finger.setPosition(fx, fy);
		actor_finger.setDrawTexture(drawID);
	}

	/**
	 * Extends the current colour's path by one cell. It cuts another colour's line lying on nowPos
	 * and turns this colour's start point into an oriented end piece. It gives nowPos a head or
	 * end piece and lets setPreActor_balls reshape the cell just left. Only then does it shift
	 * prePos and append nowPos. touchDragged calls it only after checking that nowPos is next to
	 * prePos[1].
	 */
	private void drawLines(Position nowPos) {
		Direction nowDir;

		// Stepping onto a cell owned by another colour's path wipes that colour's whole drawn line
		// back to its points.
		if (actor_balls[nowPos.x][nowPos.y].getID() != 0 && (actor_balls[nowPos.x][nowPos.y].getID() != drawID)) {
			clearLines(actor_balls[nowPos.x][nowPos.y].getID());
		}

		// 先得到当前方向(箭头方向)
		nowDir = getDirection(prePos[1], nowPos);
		// 根据移动轨迹设置线的类型

		// 设置改变方向的箭头
		if (map[prePos[1].x][prePos[1].y] == drawID) {
			// The cell just left is this colour's own given point, so it becomes an end piece
			// pointing along nowDir. The negation below is overwritten unless nowDir is CURRENT;
			// note that UP maps to 180 here but to 0 for the head further down.
			actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 4);
			// 取反，便于设置旋转
			actor_balls[prePos[1].x][prePos[1].y].setRotation(-actor_balls[prePos[1].x][prePos[1].y].getRotation());
			if (nowDir == Direction.LEFT) {
				actor_balls[prePos[1].x][prePos[1].y].setRotation(90);
			} else if (nowDir == Direction.RIGHT) {
				actor_balls[prePos[1].x][prePos[1].y].setRotation(-90);
			} else if (nowDir == Direction.UP) {
				actor_balls[prePos[1].x][prePos[1].y].setRotation(180);
			} else if (nowDir == Direction.DOWN){
				actor_balls[prePos[1].x][prePos[1].y].setRotation(0);
			}
		}

		// 给当前位置设置图片

		if (map[nowPos.x][nowPos.y] == drawID) {
			// Reaching this color's other given point marks it as the end piece (type 4), which
			// blocks further dragging in touchDragged. Dragging back onto the start, which isBack
			// left as the only cell, shows it as a plain point (type 0) again. Any other cell gets
			// the head piece (type 1).
			actor_balls[nowPos.x][nowPos.y].setDrawTexture(drawID, steps[drawID].isEmpty() ? 0 : 4);
		} else {
			actor_balls[nowPos.x][nowPos.y].setDrawTexture(drawID, 1);
		}

		// E.g. a step LEFT turns the new cell to 90 and DOWN turns it to 180; CURRENT, as when
		// isBack has just led back to the start cell, keeps the rotation.
		switch (nowDir) {
			case LEFT: actor_balls[nowPos.x][nowPos.y].setRotation(90); break;
			case RIGHT: actor_balls[nowPos.x][nowPos.y].setRotation(-90); break;
			case UP: actor_balls[nowPos.x][nowPos.y].setRotation(0); break;
			case DOWN: actor_balls[nowPos.x][nowPos.y].setRotation(180); break;
			case CURRENT: break;
		}

		// setPreActor_balls reads the old prePos pair, so prePos is shifted and nowPos recorded
		// only afterwards.
		setPreActor_balls(nowDir);
		prePos[0] = prePos[1];
		prePos[1] = nowPos;
		steps[drawID].add(nowPos);
	}

	// nowDir是本次move方向, lDir是上一次move方向
	private void setPreActor_balls(Direction nowDir) {
		// Reshapes prePos[1] from the direction it was entered (prePos[0] to prePos[1]) and the
		// direction it is now left. Keeping the same direction gives a straight piece (type 3), a
		// turn gives a corner (type 2) with a rotation chosen per pair, and a reversal blanks the
		// cell. When both prePos slots hold the same cell the entry is CURRENT and drawLines'
		// texture stays.
		Direction lDir;
		
		// 箭头方向取反便于旋转(后面设置rotation时也是逆时针的)
		actor_balls[prePos[1].x][prePos[1].y].setRotation(-actor_balls[prePos[1].x][prePos[1].y].getRotation());
		
		// 先取得上一次的方向
		lDir = getDirection(prePos[0], prePos[1]);

		// E.g. a cell entered by a LEFT step and left by an UP step becomes the type 2 corner at
		// rotation 90.
		switch (lDir) {
			case LEFT:
				if (nowDir == Direction.LEFT) { // ___
					actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 3);
					actor_balls[prePos[1].x][prePos[1].y].setRotation(-90);
				} else if (nowDir == Direction.RIGHT) {
					actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(0, 0);
				} else if (nowDir == Direction.UP) { // ˩
					actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 2);
					actor_balls[prePos[1].x][prePos[1].y].setRotation(90);
				} else if (nowDir == Direction.DOWN) {  // ˥
					actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 2);
					actor_balls[prePos[1].x][prePos[1].y].setRotation(0);
				}
				break;

			case RIGHT:
				if (nowDir == Direction.LEFT) {
					actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(0, 0);
				} else if (nowDir == Direction.RIGHT) { //___
					actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 3);
					actor_balls[prePos[1].x][prePos[1].y].setRotation(-90);
				} else if (nowDir == Direction.UP) { // ˩
					actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 2);
					actor_balls[prePos[1].x][prePos[1].y].setRotation(180);
				} else if (nowDir == Direction.DOWN) {  // ˥
					actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 2);
					actor_balls[prePos[1].x][prePos[1].y].setRotation(-90);
				}
				break;

			case UP:
				if (nowDir == Direction.LEFT) { // ˧
					actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 2);
					actor_balls[prePos[1].x][prePos[1].y].setRotation(-90);
				} else if (nowDir == Direction.RIGHT) {  // Z
					actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 2);
					actor_balls[prePos[1].x][prePos[1].y].setRotation(0);
					Gdx.app.log("nowDir", "UP-RIGHT");
				} else if (nowDir == Direction.UP) {  // |
					actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 3);
				} else if (nowDir == Direction.DOWN) { 
					actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(0, 0);
				}
				break;

			case DOWN:
				if (nowDir == Direction.LEFT) { // N
					actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 2);
					actor_balls[prePos[1].x][prePos[1].y].setRotation(180);
				} else if (nowDir == Direction.RIGHT) {  // Z
					actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 2);
					actor_balls[prePos[1].x][prePos[1].y].setRotation(90);
				} else if (nowDir == Direction.UP) { 
					actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(0, 0);
				} else if (nowDir == Direction.DOWN) {  // |
					actor_balls[prePos[1].x][prePos[1].y].setDrawTexture(drawID, 3);
				}
				break;

			case CURRENT:
				break;
		}
	}

	/**
	 * LEFT when end.x is one less than start.x, RIGHT one more, UP when end.y is one more, DOWN
	 * one less; e.g. (2,3) to (2,4) is UP. Any other pair, start equal to end included, gives
	 * CURRENT.
	 */
	private Direction getDirection(Position start, Position end) {
		if (end.x + 1 == start.x && end.y == start.y) { // move left
			return Direction.LEFT;
		} else if (end.x - 1 == start.x && end.y == start.y) { // move right
			return Direction.RIGHT;
		} else if (end.x == start.x && end.y - 1 == start.y) { // move up
			return Direction.UP;
		} else if (end.x == start.x && end.y + 1 == start.y) { // move down
			return Direction.DOWN;
		}

		return Direction.CURRENT;
	}

	/**
	 * Sets up the path state for a new touch on pos and reports where pos sits in steps[drawID].
	 * START rebuilds the list with pos alone, and END resumes from the last cell. CURRENT cuts the
	 * path back to the last occurrence of pos. Each case updates prePos for the next drawLines.
	 */
	private Where setSteps(Position pos) {
		// 第一次开始或者选择的颜色与之前不同
		if (steps[drawID] == null || steps[drawID].isEmpty()) {
			steps[drawID] = new ArrayList<Position>();
			steps[drawID].add(pos);
			prePos[0] = prePos[1] = steps[drawID].get(0);
			return Where.START;
		} else if (!steps[drawID].isEmpty() && steps[drawID].get(0).compareTo(pos)) {
			// 从起点重画

			steps[drawID] = new ArrayList<Position>();
			steps[drawID].add(pos);
			prePos[0] = prePos[1] = steps[drawID].get(0);
			return Where.START;
		} else if (steps[drawID].get(steps[drawID].size() - 1).compareTo(pos)) {
			// 继续画-----------------------------------------------
			// 当前步上一步 prePos[0]为上两步
			prePos[1] = steps[drawID].get(steps[drawID].size() - 1);
			// Reached only with at least two cells: a one-cell path's only cell is also its first,
			// which the branch above returns as START, so size - 2 stays in range.
			prePos[0] = steps[drawID].get(steps[drawID].size() - 2);

			return Where.END;
		}
		
		// 当前步曾经画过--用来修改prePos[]的值, 以便正常画轨迹
		int i = 0, tmp = 0;
		ArrayList<Position> tmpList = new ArrayList<Position>();
		
		// No break, so the last occurrence of pos wins. Index 0 cannot match here because a match
		// on the first cell already returned START, which keeps i - 1 in range.
		for (i = 0; i < steps[drawID].size(); i++) {
			// 重画
			if (steps[drawID].get(i).compareTo(pos)) {
				prePos[1] = steps[drawID].get(i);
				prePos[0] = steps[drawID].get(i - 1);
				Gdx.app.log("setSteps1", prePos[1].x + ", " + prePos[1].y);
				Gdx.app.log("setSteps0", prePos[0].x + ", " + prePos[0].y);
				tmp = i;
			}
		}

		// 恢复ball状态
		for (i = tmp + 1; i < steps[drawID].size(); i++) {
			int j = steps[drawID].get(i).x, k = steps[drawID].get(i).y;
			
			// Cells after the cut are blanked. If the removed tail ended on the far given point,
			// shown as an end piece (type 4), that point goes back to a plain point of this
			// colour.
			if (i == steps[drawID].size() - 1 && actor_balls[j][k].getWhich() == 4) {
				actor_balls[j][k].setDrawTexture(drawID, 0);
			} else {
				actor_balls[j][k].setDrawTexture(0, 0);
			}
		}

		// Keeps cells 0..tmp; e.g. path [A,B,C,D] touched at B keeps [A,B] with prePos = {A,B}.
		for (i = 0; i <= tmp; i++) {
			tmpList.add(steps[drawID].get(i));
		}

		steps[drawID] = tmpList;
		return Where.CURRENT;// 当前步曾经画过
	}

	/**
	 * Erases colour id's drawn line: its non-given cells go blank and its given points become
	 * plain points (type 0), dropping any end marking; steps[id] is left as it is.
	 */
	private void clearLines(int id) {
		for (int j = 0; j < level; j++) {
			for (int i = 0; i < level; i++) {
				if (actor_balls[j][i].getID() == id && map[j][i] == 0) {
					actor_balls[j][i].setDrawTexture(0, 0);
				}

				if (map[j][i] == id) {
					actor_balls[j][i].setDrawTexture(id, 0);
				}
			}
		}
	}

	// 如果回退, 进行相关处理
	private void isBack(Position pos) {
		// Handles a drag back onto the path's second-to-last cell. The last two cells are reset,
		// prePos rewinds and the list loses two entries, so drawLines can redraw pos as the head.
		// E.g. with [A,B,C] dragged back to B, C and B are reset and prePos becomes {A,A}. The
		// list becomes [A], and drawLines(B) rebuilds [A,B].
		int x, y, size = steps[drawID].size();

		// 如果当前位置是路径的倒数第二个
		if (size > 1) {
			if (steps[drawID].get(size - 2).compareTo(pos)) {
				// 恢复最后两步的画面
				for (int i = 1; i < 3; i++) {
					x = steps[drawID].get(size - i).x;
					y = steps[drawID].get(size - i).y;
					if (actor_balls[x][y].getWhich() == 4) {
						actor_balls[x][y].setDrawTexture(drawID, 0);
					} else {
						actor_balls[x][y].setDrawTexture(0, 0);
					}
				}

				// 修改prePos值
				if (size < 4) {
					// With fewer than four cells there is no size - 4 entry, so both slots fall
					// back to the start cell.
					prePos[1] = steps[drawID].get(0);
					prePos[0] = steps[drawID].get(0);
				} else {
					prePos[1] = steps[drawID].get(size - 3);
					prePos[0] = steps[drawID].get(size - 4);
				}

				// 修改steps列表---remove 后面的倒数两个
				ArrayList<Position> list = new ArrayList<Position>();
				for (int i = 0; i < size - 2; i++) {
					list.add(steps[drawID].get(i));
				}
				steps[drawID] = list;
			}
		}
	}

	private void iniData() {
		// Cell size in stage units depends on the grid size.
		switch (level) {
			case Infos.LV_5: size_ball = Infos.SIZE_LV5; break;
			case Infos.LV_7: size_ball = Infos.SIZE_LV7; break;
			case Infos.LV_9: size_ball = Infos.SIZE_LV9; break;
		} 

		try {
			// map[j][i] is the given colour id at column j, row i, or 0 for an empty cell.
			map = Infos.getMap(level, id);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// setSteps fills both slots on the first touch of a coloured cell; touchDragged tests
		// isTouch before reading them.
		prePos = new Position[2];
	}

	private void iniStage() {
		// Fixed virtual size of Infos.WIDTH x Infos.HEIGHT; getInActorPosition converts touches
		// into it by hand.
		stage_main = new Stage(Infos.WIDTH, Infos.HEIGHT, false);

		// 背景图片
		Image img_bg = new Image(Materials.textureRegion_bg);
		img_bg.setFillParent(true);
		stage_main.addActor(img_bg);
	}

	private void iniBallActor() {
		// Column j sits at x = size_ball * j + 20 and row i at y = size_ball * i + 150; the j == 0
		// branch gives the same x of 20. Each cell starts as its map colour with type 0.
		actor_balls = new BallActor[level][level];

		for (int j = 0; j < level; j++){
			for (int i = 0; i < level; i++) {
				// nums tracks the largest colour id; after the +1 below it is the length of steps,
				// so ids index it directly. E.g. colours 1..5 give nums = 6 and a target of 5
				// moves.
				if (nums < map[j][i])	nums = map[j][i];
				actor_balls[j][i] = new BallActor(Materials.textureRegions_balls);
				actor_balls[j][i].setSize(size_ball, size_ball);
				if (j == 0)
					actor_balls[j][i].setPosition(20, size_ball * i + 150);
				else
					actor_balls[j][i].setPosition(size_ball * j + 20, size_ball * i + 150);
				actor_balls[j][i].setDrawTexture(map[j][i], 0);
				// Centring the origin makes every rotation turn the piece in place.
				actor_balls[j][i].setOrigin(actor_balls[j][i].getWidth() / 2, actor_balls[j][i].getHeight() / 2);
				stage_main.addActor(actor_balls[j][i]);
			}
		}
		nums += 1;
	}

	private void iniFinger() {
		actor_finger = new FingerActor(Materials.textureRegions_fingers);
		// Slightly larger than a cell and added after the grid, so it draws above the balls.
		actor_finger.setSize(size_ball + 5, size_ball + 5);
		actor_finger.setPosition(0, 0);

		stage_main.addActor(actor_finger);
	}
	
	private void iniOther() {
		// Needs nums, so iniBallActor must run first; every slot starts null, which setSteps
		// treats as an empty path.
		steps = new ArrayList[nums];
		
		// 显示当前关卡信息
		label_pointInfo = new Label("Level: " + id + " -- " + level + " x " + level, Materials.labelStyle_info);
		label_pointInfo.setPosition((Infos.WIDTH - label_pointInfo.getWidth()) / 2, 800);
		stage_main.addActor(label_pointInfo);
		
		// 显示当前步数信息
		label_steps = new Label("Moves: " + moves + "/" + (nums - 1), Materials.labelStyle_info);
		label_steps.setPosition(460, 750);
		stage_main.addActor(label_steps);

		// 返回按钮
		btn_back = new Button(Materials.btnStyle_back);
		btn_back.setSize(64, 64);
		btn_back.setPosition(50, 50);
		btn_back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Sounds.PlaySound(Sounds.click);
				// Disposes this screen's stages before switching to a new PointsScreen.
				dispose();
				myGdxGame.setScreen(new PointsScreen(myGdxGame));
			}
		});
		stage_main.addActor(btn_back);

		// 重新开始按钮
		btn_restart = new Button(Materials.btnStyle_restart);
		btn_restart.setSize(64, 64);
		btn_restart.setPosition(288, 50);
		btn_restart.addListener(new ClickListener(){
	  		 @Override
	  		 public void clicked(InputEvent event, float x, float y) {
	  		 super.clicked(event, x, y);
	  		 Sounds.PlaySound(Sounds.click);
	  		 dispose();
	  		 // A fresh GameScreen for the same level and id, so all paths and the move count start
	  		 // over.
	  		 myGdxGame.setScreen(new GameScreen(myGdxGame, level, id));
	  		 }
	  	});
		stage_main.addActor(btn_restart);
	}

	// 完成一个关卡之后的对话框
	private void gameOver(final int point) {
		// Builds the result dialog on its own stage; iniStage_dialog routes input only to it.
		// point is the next level id computed in isOver.
		Sounds.PlaySound(Sounds.win);
		
		iniStage_dialog();

		// 主对话框window
		window = new Window("", Materials.windowStyle_over);
		window.setSize(600, 450);
		window.setPosition(20, 255);
		
		// 在window上添加steps图片
		img_overStepFont = new Image(Materials.texture_overStepfont);
		img_overStepFont.setSize(180, 80);
		img_overStepFont.setPosition(100, 300);
		window.addActor(img_overStepFont);
		
		// 在window上添加moves/steps
		label_resultScore = new Label(moves + "/" + (nums - 1), Materials.labelStyle_pointsId);
		label_resultScore.setPosition(300, 290);
		window.addActor(label_resultScore);
		
		// Three stars for exactly nums - 1 moves, one per colour. Two stars while moves < (nums -
		// 1) / 2 + nums with integer division, else one. E.g. nums = 6: 5 moves give star3, 6 or 7
		// give star2, 8 or more give star1.
		if (moves == nums - 1)
			img_overStars = new Image(Materials.textureAtlas_over.findRegion("star3"));
		else if (moves < (nums - 1) / 2 + nums)
			img_overStars = new Image(Materials.textureAtlas_over.findRegion("star2"));
		else
			img_overStars = new Image(Materials.textureAtlas_over.findRegion("star1"));
		
		// 在window上添加星星图片
		img_overStars.setPosition(120, 220);
		window.addActor(img_overStars);

		// 在window底部添加BACK、NEXT、RESTART按钮
		btn_overBack = new Button(Materials.btnStyle_overBack);
		btn_overBack.setSize(100, 100);
		btn_overBack.setPosition(65, 40);
		btn_overBack.addListener(new ClickListener(){
			@Override
	  		 public void clicked(InputEvent event, float x, float y) {
	  		 super.clicked(event, x, y);
	  		 Sounds.PlaySound(Sounds.click);
	  		 dispose();
	  		 myGdxGame.setScreen(new PointsScreen(myGdxGame));
			}
		});
		window.addActor(btn_overBack);

		btn_overRestart = new Button(Materials.btnStyle_overRestart);
		btn_overRestart.setSize(100, 100);
		btn_overRestart.setPosition(250, 40);
		btn_overRestart.addListener(new ClickListener(){
	  		@Override
	  		public void clicked(InputEvent event, float x, float y) {
	  		super.clicked(event, x, y);
	  		Sounds.PlaySound(Sounds.click);
	  		dispose();
	  		myGdxGame.setScreen(new GameScreen(myGdxGame, level, id));
	  		}
	  	});
		window.addActor(btn_overRestart);

		btn_overNext = new Button(Materials.btnStyle_overNext);
		btn_overNext.setSize(100, 100);
		btn_overNext.setPosition(435, 40);
		btn_overNext.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Sounds.PlaySound(Sounds.click);
				dispose();
				// Loads the id computed in isOver, which wraps to 1 after the last level.
				myGdxGame.setScreen(new GameScreen(myGdxGame, level, point));
			}
		});
		window.addActor(btn_overNext);

		stage_dialog.addActor(window);
	}

	// 切换到stage_dialog InputMultiplexer
	private void iniStage_dialog() {
		// Created at most once. With stage_main and this screen out of the multiplexer, the grid
		// and its buttons stop responding. A non-null stage_dialog also stops render calling
		// isOver again.
		if (stage_dialog == null) {
			stage_dialog = new Stage(Infos.WIDTH, Infos.HEIGHT, false);
		}

		inputMultiplexer.removeProcessor(stage_main);
		inputMultiplexer.removeProcessor(this);
		inputMultiplexer.addProcessor(stage_dialog);
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	
	//***************************************************************
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// The stage_dialog check limits the exit ad to play before the result dialog appears.
		if (keycode == Keys.BACK && stage_dialog == null) {
			myGdxGame.adControl.showPosterAd(MainActivity.SHOWEXITAD);
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// tmpId keeps the previous touch's colour so a move counts only when the colour changes.
		// Touching empty space sets drawID to 0, so red, then empty space, then red again counts
		// two moves.
		int tmpId = drawID;
		Position pos = getInActorPosition(x, y);
		


		if (!pos.isEmpty()) {
			// The touched cell's current ID picks the colour, so a given point or any cell of a
			// drawn path selects that colour.
			drawID = actor_balls[pos.x][pos.y].getID();
		} else {
			drawID = 0;
		}
		
		// color为0，表示当前选定的颜色不存在
		if (drawID != 0 && !isTouch) {
			Sounds.PlaySound(Sounds.touch);
			
			// 得先得到颜色再增加moves
			if (tmpId != drawID)
				moves++;
			
			isTouch = true;

			// 设置finger坐标
			setFingerPosition(x, y);

			// 点中的是地图给定的点, clear已经绘制的
			if (map[pos.x][pos.y] != 0) {
				// Touching a given point restarts that colour: its line is wiped and steps nulled
				// so setSteps returns START. Touching a mid-path cell lets setSteps resume or cut
				// the path there.
				clearLines(drawID);
				steps[drawID] = null;
			}

			setSteps(pos);
		}

		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Ends the stroke; the drawn path and steps stay, and drags are ignored until the next
		// touchDown on a coloured cell.
		Sounds.PlaySound(Sounds.touch);
		
		actor_finger.setDrawTexture(0);
		isTouch = false;
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		setFingerPosition(x, y);
		Position nowPos = getInActorPosition(x, y);

		// isTouch is tested before prePos is read, since prePos is unset until setSteps runs. Once
		// prePos[1] is an end piece (type 4), the stroke stops advancing until a new touch.
		if (!nowPos.isEmpty() 	&& isTouch// 传入位置在可画线范围内
				&& getDirection(prePos[1], nowPos) != Direction.CURRENT// 当前位置与上一次路径位置相邻
				&& actor_balls[prePos[1].x][prePos[1].y].getWhich() != 4// 前一次位置不能是'圆点'
				&& (map[nowPos.x][nowPos.y] == 0 || (map[nowPos.x][nowPos.y] == drawID))// 所到之处不能是其他颜色的给定点
				&& !nowPos.compareTo(prePos[1])) {
			// isBack runs first: when nowPos is the second-to-last cell it rewinds the path, so
			// drawLines redraws nowPos as the head rather than adding a loop.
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
