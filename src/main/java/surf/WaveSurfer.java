/*
 * Chooses and drives the robot's movement on each scan by simulating three options against the
 * current tracker's waves and taking the one with the least danger. The three options are keeping
 * direction at maxSpeed, reversing at maxSpeed, or stopping facing a random way. getDanger steps
 * the robot forward tick by tick under Robocode's turn and velocity rules, steering with
 * steerAway. It adds stat-weighted danger for every wave whose front crosses the simulated
 * position. steerAway sets goalHeading roughly perpendicular to the nearest threat, bent to hold
 * preferredDistance and bent away from walls. getDanger writes direction, speed and goalHeading
 * while it runs, so onScannedRobot sets direction and speed from the winning option afterwards and
 * recomputes goalHeading with steerAway.
 */
package surf;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Iterator;

import robocode.BulletHitBulletEvent;
import robocode.HitByBulletEvent;
import robocode.TeamRobot;
import robocode.util.Utils;

/**
 * robot and scan are inherited from BaseRobot; one Tracker per Target holds the waves and stats
 * that the danger sums read.
 */
public class WaveSurfer extends BaseRobot {

    /*********************  Movement Variables  ************************/
    private double direction = 1;          // -1 for reverse, 1 for forward
    /**
     * Absolute heading in degrees that the robot's front should face, kept in 0..360 by steerAway;
     * when direction is -1 the robot backs along the opposite heading.
     */
    private double goalHeading = 0;        // Heading we want to drive along
    /**
     * Speed of the chosen option; 0 is the stop option, and it also scales the setAhead distance.
     */
    private double speed = 8;
    /**
     * Only the two moving options use this speed; the third option uses 0.
     */
    private double maxSpeed = 8; // Speed tried for the moving options during WaveSurfing
    private double fieldWidth, fieldHeight; // Set in the constructor
    /**
     * steerAway makes no distance correction within 50 of this value; outside that band it bends
     * the heading by up to 20 degrees.
     */
    private double preferredDistance = 450; // Distance we try to keep from the enemy
    /**
     * Degrees; a moving option whose first simulated tick points this close to the target gets
     * infinite danger.
     */
    double minTargetAngle = 20;
    /**
     * An option ending closer than this without having gained distance gets infinite danger.
     */
    double minTargetDistance = 200;

    /*********************  WaveSurfing Variables  ************************/
    private static double halfRobotWidth; // Used for wall smoothing
    /**
     * Static, so every instance shares the value set by the last constructor; wall bending starts
     * at WALL_MARGIN plus half the robot width from an edge.
     */
    private static double WALL_MARGIN;
    
    // Simulated state after the first tick of the last evaluated option
    private double waveX, waveY, waveHeading, waveVelocity;
    /**
     * waveSpeed stores the speed limit the simulation used on that tick, not a wave's speed.
     */
    private double enemyX, enemyY, waveSpeed;
    private double lastTime;

    /**
     * mode and enabled are copied into a tracker only when it becomes the current target.
     */
    public int mode = 1;
    public boolean enabled = true;

    // Other useful data for WaveSurfing
    Target target;
    TrackHistory trackHistory;
    /**
     * Trackers stay in this map after the target changes, so each enemy's data survives switches;
     * they are reset on reselection.
     */
    HashMap<Target, Tracker> targets;
    Tracker currentTracker;
    String targetName = "";

    /**
     * Robocode's top turn rate at rest; the simulation lowers it with speed.
     */
    private double maxTurnRate = Math.toRadians(10);
    private double maxSpeedCap = 8;
    /**
     * In the simulation accelRate applies when velocity opposes the desired sign and is the clamp
     * per tick; decelRate applies when it already matches.
     */
    private double accelRate = 2;
    private double decelRate = 1;

    public double bulletPower = 10;

    public double botSize = 8;

    /*********************************************************************/
    /***************************  Constructor  ***************************/
    /*********************************************************************/
    public WaveSurfer(TeamRobot r, Context c) {
        super(r, c);

        //Colors for WaveSurfer
        robot.setColors(Color.darkGray, Color.red.darker(), Color.orange.darker().darker().darker());

        trackHistory = new TrackHistory(robot, 15);

        targets = new HashMap<>();
        
        // Used for WallSmoothing
        halfRobotWidth = robot.getWidth() / 2.0;
        // With a half width of 18 this is 143.
        WALL_MARGIN = 125 + halfRobotWidth;

        fieldWidth = robot.getBattleFieldWidth();
        fieldHeight = robot.getBattleFieldHeight();
    }

    @Override
    public void reset() {
        // Clearing target makes the next scan reselect and reset a tracker; the trackers
        // themselves stay in the map.
        trackHistory.reset();
        targetName = "";
        target = null;

        Iterator<Tracker> i = targets.values().iterator();

        while (i.hasNext()) {

            Tracker tr = i.next();

            tr.reset();

        }
    }

    /*********************************************************************/
    /*
     * Hit by Bullet: forwards the event to the current tracker.
     */
    /*********************************************************************/
    @Override
    public void onHitByBullet(HitByBulletEvent e) {
        // currentTracker stays null until the first scan with a target, so events before then are
        // dropped.
        if (currentTracker != null) {
            currentTracker.onHitByBullet(e);
        }
    }

    /**
     * An event could occur where a Bullet Hits another Bullet. The event is
     * forwarded to the current tracker.
     */
    @Override
    public void onBulletHitBullet(BulletHitBulletEvent e) {
        if (currentTracker != null) {
            currentTracker.onBulletHitBullet(e);
        }
    }

    /*********************************************************************/
    /*********************** Scanned Robot ************************/
    /*********************************************************************/
    @Override
    public void onScannedRobot() {

        // Only a change of target swaps trackers; the same target keeps its tracker without a
        // reset.
        if (scan.target != null && target != scan.target) {

            target = scan.target;

            currentTracker = targets.get(target);

            if (currentTracker == null) {
                targets.put(target,
                        currentTracker = new Tracker(robot, target));
            }

            currentTracker.mode = mode;
            currentTracker.enabled = enabled;

            // Also resets a tracker reused from the map, so its waves start fresh on each switch.
            currentTracker.reset();

            targetName = target.name;

        }

        /************************ Movement ***************************/
        
        if (target != null) {

        	// History is updated before the tracker records it, so the tracker sees this tick's
        	// data.
        	trackHistory.update();
        	
            currentTracker.recordHistory(trackHistory);
        	
            // Picks which way the stop option faces; with speed 0 that way only matters for
            // steering.
            int flattener = Math.random() > .5 ? 1 : 0 ;
            
            // Java evaluates this initializer left to right, so each row's waveX..waveSpeed are
            // read right after that row's getDanger call. They hold that option's first simulated
            // tick, or the previous values if the call returned before recording them.
            double options[][] = {{direction, maxSpeed, getDanger(direction, maxSpeed),waveX, 
                              waveY, waveHeading, waveVelocity, enemyX, enemyY, waveSpeed },
                               {-direction, maxSpeed, getDanger(-direction, maxSpeed), waveX, 
                                     waveY, waveHeading, waveVelocity, enemyX, enemyY, waveSpeed },
                               {flattener ==1 ? direction : -direction, 0, getDanger(flattener ==1 ? direction : -direction, 0), waveX, 
                                        waveY, waveHeading, waveVelocity, enemyX, enemyY, waveSpeed }};
            
            // Strict comparison keeps the earlier option on ties; if all three are infinite,
            // option 0 (keep direction) wins.
            int index = 0;
            for (int i = 1; i < options.length; i++) {
              if (options[i][2] < options[index][2]) {
                index = i;
              }
            }
    
            // Setting these after all three getDanger calls matters, since each call overwrites
            // direction and speed while it simulates.
            this.direction = options[index][0];
            this.speed = options[index][1];

            /************************ WaveSurfer **************************************************/
            double nearDistance = Double.POSITIVE_INFINITY;
            // Without a live wave, the target itself is the threat, with the bearing taken from
            // target to robot.
            double nearRobotX = target.x;
            double nearRobotY = target.y;
            double nearBearing = Geometry.absoluteBearing(nearRobotX, nearRobotY, robot.getX(), robot.getY());
            
            for (Wave w : currentTracker.waves) {
                double dist = w.distanceTo(robot);
                // Broken or passed waves and waves at zero or negative distance are skipped, so
                // the nearest wave still in flight sets the threat.
                if (dist > 0 && dist < nearDistance && !w.broken && !w.passed) {
                    nearDistance = dist;
                    nearRobotX = w.sourceX;
                    nearRobotY = w.sourceY;
                    nearBearing = w.bearing;

                }
            }

            // Writes goalHeading, using the direction chosen above.
            steerAway(robot.getX(), robot.getY(), robot.getHeading(), robot.getVelocity(), nearRobotX, nearRobotY, nearBearing);

        }
        
        // turns the robot towards goalHeading
        Geometry.turnTo(robot,goalHeading);
        
        if (Math.abs(robot.getTurnRemaining()) > 22.5) {
            robot.setMaxVelocity(3);
        } else {
            robot.setMaxVelocity(speed);
        }

        // A distance of 100 times the speed stays ahead of the velocity cap, so the robot keeps
        // moving; with speed 0 the distance is 0 and it stops.
        robot.setAhead(100 * direction * speed);
    }
    
    /**
     * Heads perpendicular to the line toward the threat, on the side nearer the current heading.
     * Example: absBearing 30 and heading 100 give ahead -70, so goalHeading starts at 120. At
     * distance 650 deltaD is min(200/10, 20) = 20. Being farther than preferred with ahead ≤ 0
     * subtracts 20 * direction, giving 100 for direction 1, which closes in. The bearing parameter
     * is not read here.
     */
    private void steerAway(double x, double y, double heading, double velocity, double targetX, double targetY, double bearing) {
        double absBearing = Geometry.absoluteBearing(x, y, targetX, targetY);
        double distance = Geometry.distance(x, y, targetX, targetY);

        double ahead = Geometry.normalRelativeAngle(absBearing - heading);
        if (ahead > 0) {
            goalHeading = absBearing - 90;
        } else {
            goalHeading = absBearing + 90;
        }

        // deltaD grows one degree per 10 units off preferredDistance and is capped at 20.
        double deltaD = Math.min(Math.abs(distance - preferredDistance)/10,20);

        // A stopped robot gets no correction, and neither does one within 50 of preferredDistance.
        if (velocity == 0 || Math.abs(distance - preferredDistance) < 50) {
            deltaD = 0;
        }

        if (ahead > 0) {
            if (distance > preferredDistance) {
                goalHeading += deltaD * direction;
            } else {
                goalHeading -= deltaD * direction;
            }
        } else {
            if (distance > preferredDistance) {
                goalHeading -= deltaD * direction;
            } else {
                goalHeading += deltaD * direction;
            }
        }

        /****************** Wall margin to prevent hitting walls *******************/

        goalHeading = goalHeading % 360;

        if (goalHeading < 0) {
            goalHeading += 360;
        }
        
        // the heading actually driven depends on the movement direction
        double h = goalHeading;
        
        // h is the heading actually driven, which is goalHeading flipped by 180 when reversing.
        if (direction < 0) {
        	h = (goalHeading + 180) % 360;
        }
        
        // The sign of turn tells on which side of the driven heading the threat lies, and that
        // picks which way a wall bends h.
        double turn = Geometry.normalRelativeAngle(absBearing - h);

        // If we're close to a wall, bend the heading away from it
        if (y < WALL_MARGIN + halfRobotWidth) {
            double wallAngle = (WALL_MARGIN - y + halfRobotWidth)
                    / WALL_MARGIN * 90;
            if (turn > 0 && h < 270 && h > 90) {
                h = Math.max(180 + wallAngle, h);
            }
            if (turn < 0 && h < 270 && h > 90) {
                h = Math.min(180 - wallAngle, h);
            }
        }

        // Top wall: upward headings straddle 0. h is first moved to 0 or 360 so that max and min
        // work on one side of north.
        if (y > fieldHeight - WALL_MARGIN - halfRobotWidth) {
            double wallAngle = (y + halfRobotWidth - (fieldHeight - WALL_MARGIN))
                    / WALL_MARGIN * 90;
            if (turn > 0) {
                if (h > 270) {
                    h = 0;
                }
                if (h < 90 || h > 270) {
                    h = Math.max(wallAngle, h);
                }
            }
            if (turn < 0) {
                if (h < 90) {
                    h = 360;
                }
                if (h < 90 || h > 270) {
                    h = Math.min(360 - wallAngle, h);
                }
            }
        }

        // Left wall: only headings above 180 (westward) are bent, toward 270 ± wallAngle.
        if (x < WALL_MARGIN + halfRobotWidth) {
            double wallAngle = (WALL_MARGIN - x + halfRobotWidth)
                    / WALL_MARGIN * 90;
            if (turn > 0 && h > 180) {
                h = Math.max(270 + wallAngle, h);
            }
            if (turn < 0 && h > 180) {
                h = Math.min(270 - wallAngle, h);
            }
        }

        // Right wall: only headings below 180 (eastward) are bent, toward 90 ± wallAngle.
        if (x > fieldWidth - WALL_MARGIN - halfRobotWidth) {
            double wallAngle = (x + halfRobotWidth - (fieldWidth - WALL_MARGIN))
                    / WALL_MARGIN * 90;
            if (turn > 0 && h < 180) {
                h = Math.max(90 + wallAngle, h);
            }

            if (turn < 0 && h < 180) {
                h = Math.min(90 - wallAngle, h);
            }
        }

        // Convert the driven heading back to the heading the front should face.
        goalHeading = h;
        if (direction < 0) {
        	goalHeading = (h + 180) % 360;
        }
        
    }
    
    
    /*********************************************************************/
    /*********************** WaveSurf Danger ********************************/
    /*********************************************************************/
    public double getDanger(double direction, double speed) {

        double totalDanger = 0;
        // The starting distance to the target, compared against the end position below.
        double distance = Geometry.robotDistance(robot, target.x, target.y);

        double oldHeading = goalHeading;
        double oldDirection = this.direction;
        double oldSpeed = this.speed;

        this.direction = direction;
        this.speed = speed;

        /********************* simulation loop **********************************/
        double velocity = robot.getVelocity();
        double x = robot.getX();
        double y = robot.getY();
        double heading = robot.getHeading();

        double robotX = target.x;
        double robotY = target.y;

        double robotBearing = 0;
        
        long futureTime = robot.getTime();

        // Copying into an array lets waves be nulled out here without changing the tracker's list.
        int size = currentTracker.waves.size();
        Wave[] waves = new Wave[size];

        for (int i = 0; i < waves.length; i++) {
            waves[i] = currentTracker.waves.get(i);
        }

        int actualWaves = size;

        // Waves already past the robot at the start are dropped before simulating.
        for (int i = 0; i < waves.length; i++) {
            if (waves[i].distanceRemaining(x, y, futureTime) < 0) {
                waves[i] = null;
                actualWaves--;
            }
        }
        
        // ROBOT MOVEMENT SIMULATION
        while (actualWaves > 0 
                || (futureTime - robot.getTime()) < 15) {

            double nearDistance = Double.POSITIVE_INFINITY;
            // The threat resets to the target each tick, and the nearest wave ahead replaces it
            // below.
            robotX = target.x;
            robotY = target.y;
            robotBearing = Geometry.absoluteBearing(robotX, robotY, x, y);

            for (int i = 0; i < size; i++) {
                if (waves[i] != null) {
                    double distanceRemaining = waves[i].distanceRemaining(
                            x, y, futureTime);

                    // A wave more than 25 past the position is dropped without adding danger.
                    if (waves[i].broken
                            || waves[i].passed
                            || distanceRemaining < -25) {
                        actualWaves--;
                        waves[i] = null;
                        continue;

                    }
                    
                    // A negative distanceRemaining means the wave front crossed the robot this
                    // tick. hitTime is then negative, so hitX/hitY step back to the crossing
                    // point. For example, -6 at speed 14 gives -0.43 ticks, about 3.4 units back
                    // at velocity 8.
                    if (distanceRemaining < 0) {
                        // We've been hit!
                        double hitTime = distanceRemaining / waves[i].speed;

                        double hitX = x + hitTime*velocity*Geometry.sinDeg(heading);
                        double hitY = y + hitTime*velocity*Geometry.cosDeg(heading);
                        
                        // The wave's weight is divided by the square of its ticks to reach the
                        // real robot. Example: distance 140 at speed 14 is 10 ticks, so the weight
                        // is scaled by 1/100.
                        double weight = waves[i].weight / Math.pow(Math.max(waves[i].distanceTo(robot)/ waves[i].speed, -1000),2);

                        // The offset is the angle at the wave source between the hit point and the
                        // wave's lastX/lastY point.
                        double offset = Geometry.normalRelativeAngle(
                                Geometry.absoluteBearing(waves[i].sourceX,
                                        waves[i].sourceY,
                                        hitX,
                                        hitY) 
                                        - 
                                        Geometry.absoluteBearing(waves[i].sourceX, waves[i].sourceY, waves[i].lastX, waves[i].lastY));
                        
                        // Maximum escape angle for a top speed of 8: a wave speed of 14 gives
                        // asin(8/14) ≈ 34.8 degrees.
                        double angle = Math.toDegrees(Math.asin(maxSpeedCap/waves[i].speed));
                        
                        offset = Math.min(Math.max(offset, -angle),
                                angle);

                        // The offset is scaled to -1..1 of the escape angle and signed by the
                        // wave's direction before the tracker's stats turn it into danger.
                        totalDanger += currentTracker.stats.weight(waves[i],
                                offset
                                        * waves[i].direction
                                        / angle)
                                * weight;

                        actualWaves--;
                        waves[i] = null;
                    } else {
                        // Waves not yet reached compete to be the steering threat, and the one
                        // with the smallest positive distance wins.
                        if (waves[i] != null) {
                            if (distanceRemaining > 0
                                    && distanceRemaining < nearDistance) 
                            {
                                nearDistance = distanceRemaining;
                                robotX = waves[i].sourceX;
                                robotY = waves[i].sourceY;
                                robotBearing = waves[i].bearing;
                            }
                        }
                    }
                }
            }
            
            // move toward goalHeading at maxSpeed
            this.steerAway(x, y, heading, velocity, robotX, robotY, robotBearing);
            
            double difference = Geometry.normalRelativeAngle(this.goalHeading - heading);
            
            double setSpeed = Math.abs(difference) > 22.5 ? 3 : this.speed;

            // ComputeNextRobotLocation
            {
                double maxVelocity = setSpeed;
                
                double tempHeading = Math.toRadians(heading);
                
                {
                    double relativeHeading = Math.toRadians(difference);
                    
                    // Turn limit falls linearly with speed: 10 degrees at rest, 4 at velocity 8.
                    double turnAmount = Math.min(maxTurnRate, (.4+.6*(1-Math.abs(velocity)/maxSpeedCap))*maxTurnRate);

                    // Turns by the whole difference if it is within the limit, otherwise by the
                    // limit in the difference's direction.
                    if (relativeHeading > 0) {
                        if (relativeHeading < turnAmount) { 
                            tempHeading += relativeHeading;
                            relativeHeading = 0;
                         } else {
                             tempHeading += turnAmount;
                             relativeHeading -= turnAmount;
                         }
                     }
             
                     if (relativeHeading < 0) {
                         if (relativeHeading > -turnAmount) { 
                             tempHeading += relativeHeading;
                             relativeHeading = 0;
                         } else {
                             tempHeading -= turnAmount;
                             relativeHeading += turnAmount;
                         }
                     }
                     
                tempHeading = Utils.normalAbsoluteAngle(tempHeading);
                
                heading = Math.toDegrees(tempHeading);
                }
                
                // Acts like a setAhead distance: the velocity step below treats it as remaining
                // distance, and 0 means stop.
                double desired = 100*this.speed*this.direction;

                //-----------changeVelocity ----------

                double a = 0;
                // Steps the velocity one tick the way Robocode does, limited by maxVelocity.

                {
                    double vel = velocity;
                    double acc = desired;

                    double signAcceleration = 0;
                    boolean proceed = false;

                    // signAcceleration is the sign of the remaining distance; when it is 0, the
                    // velocity's sign is used and proceed is forced.
                    if (acc == 0) {
                        signAcceleration = 0;
                    } else if (acc < 0) {
                        signAcceleration = -1;
                    } else {
                        signAcceleration = 1;
                    }

                    if (acc != 0 || vel != 0) {

                        if (signAcceleration == 0 && !proceed) {
                            proceed = true;
                            if (vel > 0) {
                                signAcceleration = 1;
                            } else if (vel < 0) {
                                signAcceleration = -1;
                            } else {
                                signAcceleration = 0;
                            }
                        }

                        double nominalAcceleration = acc;

                        if (proceed) {
                            if (signAcceleration == 1 && acc < 0) {
                                nominalAcceleration = 0;
                            } else if (signAcceleration == -1 && acc > 1) {
                                nominalAcceleration = 0;
                            }
                        }

                        // Speed from which the robot can still brake within the remaining
                        // distance, truncated. Example: distance 800 gives (sqrt(3201)-1) ≈ 55,
                        // far above the cap, while distance 0 gives 0.
                        double nominalAccelerationDist = (int) (accelRate / 2 * (Math
                                .sqrt(4 * Math.abs(nominalAcceleration) + 1) - 1));
                        
                        if (signAcceleration == -1) {
                            nominalAccelerationDist = -nominalAccelerationDist;
                        }

                        // Without proceed, a fixed step is taken: accelRate when velocity opposes
                        // the sign, decelRate otherwise. It switches to the exact path if that
                        // step would pass the braking speed.
                        if (!proceed) {
                            if (signAcceleration == 1) {
                                if (vel < 0) {
                                    a = accelRate;
                                } else {
                                    a = decelRate;
                                }
                                if (vel + a > nominalAccelerationDist) {
                                    proceed = true;
                                }
                            } else if (signAcceleration == -1) {
                                if (vel > 0) {
                                    a = -accelRate;
                                } else {
                                    a = -decelRate;
                                }
                                if (vel + a < nominalAccelerationDist) {
                                    proceed = true;
                                }
                            }
                        }

                        // Moves velocity toward the braking speed by at most accelRate per tick.
                        // Example for the stop option: velocity 8 with distance 0 gives change -8,
                        // so velocity becomes 6.
                        if (proceed) {
                            // Short distances at low speed target the distance itself, so the last
                            // small step lands exactly.
                            if (acc != 0
                                    && Math.abs(vel) <= accelRate
                                    && Math.abs(acc) <= accelRate) {
                                nominalAccelerationDist = acc;
                            }
                            double change = nominalAccelerationDist - vel;
                            if (change > accelRate) {
                                a = accelRate;
                            } else if (change < -accelRate) {
                                a = -accelRate;
                            } else {
                                a = change;
                            }
                        }

                        // Above the cap, no acceleration is applied, and the next lines shed at
                        // most accelRate: velocity 8 under a cap of 3 drops to 6.
                        if (vel > maxVelocity || vel < -maxVelocity) {
                            a = 0;
                        }

                        vel += a;

                        if (vel > maxVelocity) {
                            vel -= Math.min(accelRate, vel - maxVelocity);
                        }

                        if (vel < -maxVelocity) {
                            vel += Math.min(accelRate, -vel - maxVelocity);
                        }

                        velocity = vel;
                        // -----------end changeVelocity ----------

                        double dx = velocity * Math.sin(Utils.normalAbsoluteAngle(tempHeading));
                        double dy = velocity * Math.cos(Utils.normalAbsoluteAngle(tempHeading));

                        x += dx;
                        y += dy;

                        // the simulated position runs into a wall
                        if (x < 18.0 || y < 18.0 || x > fieldWidth - 18.0 || y > fieldHeight - 18.0) {
                            return Double.POSITIVE_INFINITY;
                        }
                    }
                }
            }

            // Ticks are counted from the real time, so the first pass through the loop ends with a
            // difference of 1.
            futureTime++;

            // Only on the first simulated tick: a moving option that heads within 20 degrees
            // of the target is rejected, and the first-tick state is stored for the option table.
            if ((futureTime - robot.getTime()) == 1) {
                // The angle test needs motion, so a stop option starting at rest is not rejected
                // here.
                if (velocity != 0) {
                    double targetAngle = Geometry
                            .normalRelativeAngle(
                            		Geometry.absoluteBearing(x, y, target.x, target.y)
                                     - (goalHeading + (this.direction < 0 ? 180 : 0))
                                );
                    
                    if (Math.abs(targetAngle) < minTargetAngle) {
                        return Double.POSITIVE_INFINITY;
                    }
                }

                // These fields are read by onScannedRobot's option table right after this call
                // returns.
                waveX = x;
                waveY = y;
                waveHeading = heading;
                waveVelocity = velocity;
                enemyX = robotX;
                enemyY = robotY;
                waveSpeed = setSpeed;
            }

        }

        // Distance to the target's current position; the target is not moved in the simulation.
        double targetDistance = Geometry.distance(x, y, target.x, target.y);

        // Ending within 200 of the target without having moved away from it rejects the
        // option.
        if (targetDistance < minTargetDistance && targetDistance <= distance) {
            return Double.POSITIVE_INFINITY;
        }

        // Reached only on this path; every infinite return leaves direction, speed and goalHeading
        // as the simulation set them.
        this.goalHeading = oldHeading;
        this.direction = oldDirection;
        this.speed = oldSpeed;

        return totalDanger;
    }

    /*****
     * updateWaves Lets every tracker update its waves.
     ******/
    @Override
    public void updateWaves() {

        // Every tracker is updated, not only the current one, so waves from earlier targets keep
        // advancing.
        Iterator<Tracker> i = targets.values().iterator();

        while (i.hasNext()) {

            Tracker tr = i.next();

            tr.updateWaves();

        }

    }

    // Paints the data of every tracker.
    @Override
    public void paint(Graphics2D g) {

        // Draws every tracker's data, including trackers for targets no longer selected.
        Iterator<Tracker> i = targets.values().iterator();

        while (i.hasNext()) {

            Tracker tr = i.next();

            tr.paint(g);

        }

    }

}
