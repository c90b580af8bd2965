#!/bin/sh
# Copies the URCap's log files (written by logback-config.xml into the temporary folder) into the
# folder given as first argument. The second argument tells whether the host is PolyScope 6
# ("true"/"false"); both hosts keep these logs in the same place.
target="$1"
mkdir -p "$target" || exit 1
found=0
for log in "${TMPDIR:-/tmp}"/albevan_gripper_urcap*.log; do
  [ -e "$log" ] || continue
  cp "$log" "$target"/ || exit 1
  found=1
done
[ "$found" = 1 ]
